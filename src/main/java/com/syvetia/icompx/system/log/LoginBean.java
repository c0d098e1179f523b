/*
 * Holds a logged-in flag as a bound property and notifies registered listeners when its value
 * changes.
 */
package com.syvetia.icompx.system.log;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class LoginBean implements PropertyChangeProvider
{
  public boolean isLoggedIn()
  {
    return mLoggedIn;
  }

  public void setLoggedIn(boolean pLoggedIn)
  {
    // Only a real change fires an event. The old value passed is the negation of the new one,
    // which holds because a boolean that has just changed can only have flipped.
    if (pLoggedIn != mLoggedIn)
    {
      mLoggedIn = pLoggedIn;
      pcs.firePropertyChange("loggedIn", !mLoggedIn, mLoggedIn);
    }
  }
  
  @Override
  public void addPropertyChangeListener(PropertyChangeListener pListener)
  {
    pcs.addPropertyChangeListener(pListener);
  }
  
  @Override
  public void removePropertyChangeListener(PropertyChangeListener pListener)
  {
    pcs.removePropertyChangeListener(pListener);
  }
  
  private boolean mLoggedIn = false;
  /**
   * Listeners get this bean as the event source.
   */
  private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
}
