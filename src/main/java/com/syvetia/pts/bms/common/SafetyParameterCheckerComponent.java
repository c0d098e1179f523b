/*
 * Runs every SafetyParameterChecker bean in the Spring context at container start, merges their
 * findings into one stored result and logs it as a translated warning. processPublish later sends
 * that stored result as a "display" request to the component named by the proxy name. The stored
 * result is the only state the two steps share, so publishing before containerStarted sends an
 * empty result.
 */
package com.syvetia.pts.bms.common;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.ComponentInterfaceHelper;
import com.syvetia.icomp.core.event.RequestEvent;
import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.ResourceManager;

import java.util.Collection;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SafetyParameterCheckerComponent extends AbstractComponent implements ApplicationContextAware {

  @Override
  public void setApplicationContext(ApplicationContext pContext) throws BeansException {
    mContext = pContext;
  }
  
  public void setProxyName(String pProxyName) {
    mProxyName = pProxyName;
  }
  
  @Override
  protected void containerStarted() {
    // With no checker beans the map is empty, so nothing is logged.
    Collection<SafetyParameterChecker> spcs = mContext.getBeansOfType(SafetyParameterChecker.class).values();
    for (SafetyParameterChecker spc : spcs) {
     
      mResult.add(spc.checkViolations());
     
    }
    if (!mResult.isEmpty()) {
      String result = mResult.translate(RES);
      getLogger().warn(result);
    }
    
    super.containerStarted();
  }
  
  @Override
  protected void processPublish() {
    super.processPublish();
    // The operation name matches SafetyParameterCheckerProxy.display, which receives the converted
    // result.
    RequestEvent e = getEventFactory().createRequestEvent(getName(), mProxyName, "display", ComponentInterfaceHelper.convertFrom(mResult));
    publish(e);
  }
  
  private static final ResourceDictionary RES = ResourceManager.getInstance().getDictionary("bms/common/SafetyParameterChecker");
  
  private ApplicationContext mContext;
  private final SafetyParameterCheckerResult mResult = new SafetyParameterCheckerResult();
  private String mProxyName;
}
