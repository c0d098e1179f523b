/*
 * Implements LoggerAccess by aiming the inherited container proxy at the named container and then
 * forwarding the call to a LoggersComponentProxy. setProxy has to run before any request, because
 * both request methods go through the narrowed proxy field it sets.
 */
package com.syvetia.icompx.system.log;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.icomp.core.component.RequestException;
import com.syvetia.icomp.core.component.RequestTimeoutException;
import com.syvetia.icompx.core.component.AbstractContainerProxy;

import java.util.Set;

import org.apache.log4j.Level;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.util.Assert;

public class DefaultLoggerAccess extends AbstractContainerProxy implements LoggerAccess
{
  @Override
  public Set<LoggerData> getAllLoggers(String pContainerName) throws
      RequestException, RequestTimeoutException
  {
    // Each call sets the container name again before it delegates, so every request goes to the
    // container named in that call.
    super.setContainerName(pContainerName);
    return mProxy.getAllLoggers();
  }

  @Override
  public Set<LoggerData> updateLogger(String pContainerName, String pCategoryName, Level pLevel)
      throws RequestException, RequestTimeoutException
  {
    super.setContainerName(pContainerName);
    return mProxy.updateLogger(pCategoryName, pLevel);
  }

  @Override
  @Required
  public void setProxy(AbstractProxy pProxy)
  {
    // Any other proxy type fails here, so the cast below cannot fail. The base class still gets
    // the proxy as well.
    Assert.isInstanceOf(LoggersComponentProxy.class, pProxy,
        "Proxy must be a LoggersComponentProxy");
    mProxy = (LoggersComponentProxy)pProxy;
    super.setProxy(pProxy);
  }

  private LoggersComponentProxy mProxy;
}
