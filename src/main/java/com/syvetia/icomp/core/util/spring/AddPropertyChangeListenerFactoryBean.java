/*
 * Spring factory bean that calls addPropertyChangeListener on the configured provider, passing the
 * configured listener as the only argument. The constructor fixes the method name, and the two
 * setters fill in the target object and the argument array.
 */
package com.syvetia.icomp.core.util.spring;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

import java.beans.PropertyChangeListener;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.beans.factory.config.MethodInvokingFactoryBean;

public class AddPropertyChangeListenerFactoryBean
     extends MethodInvokingFactoryBean
{


  // Constructors -------------------------------------------------------------------------------------------------------

  public AddPropertyChangeListenerFactoryBean()
  {
    super.setTargetMethod("addPropertyChangeListener");
  }


  // Operations ---------------------------------------------------------------------------------------------------------

  public void setProvider(PropertyChangeProvider pProvider)
  {
    super.setTargetObject(pProvider);
  }


  @Required
  public void setListener(PropertyChangeListener pListener)
  {
    // The listener is wrapped in a one-element array because the inherited invocation passes its
    // arguments by position.
    super.setArguments(new Object[] { pListener });
  }


}
