/*
 * Client proxy that turns getAllLoggers and updateLogger calls into synchronous requests to the
 * component operations of the same names, and returns their LoggerDataSet replies. Each request
 * logs on entry and, in a finally block, logs its elapsed time, so the duration is logged even
 * when the request throws.
 */
package com.syvetia.icompx.system.log;

import com.syvetia.icomp.core.component.AbstractSyncProxy;
import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.ProxyMethod;
import com.syvetia.icomp.core.component.RequestException;
import com.syvetia.icomp.core.component.RequestTimeoutException;
import com.syvetia.icomp.core.component.XStreamCompatible;
import com.syvetia.icomp.core.property.SimplePropertyDefinitionDictionary;

import java.util.Set;

import org.apache.log4j.Level;

/**
 * Proxy for the LoggersComponent.
 */
public class LoggersComponentProxy extends AbstractSyncProxy 
{                                                         
  /**
   * An empty property definition dictionary is installed when the proxy is created.
   */
  public LoggersComponentProxy()                               
  {                                                            
    setPropertyDefinitionDictionary(new SimplePropertyDefinitionDictionary());
  }                                                            
  
  /**
   * Sends a test request without result.
   */
  @ProxyMethod(operation="testVoid") public Void testVoid() throws RequestException, RequestTimeoutException
  {                   
    return proxySyncRequest(Void.class, "testVoid");      
  }
  
  /**
   * Requests the loggers and their levels.
   */
  @ProxyMethod(operation="getAllLoggers") public synchronized LoggerDataSet getAllLoggers() throws RequestException, RequestTimeoutException
  {
    // The start time is taken before the try, so the finally block can always compute the
    // duration.
    long start = System.currentTimeMillis();
    try
    {
      getLogger().info("Entering getAllLoggers.");                
      // The method is synchronized, so only one getAllLoggers request runs at a time on this proxy
      // instance.
      return proxySyncRequest(LoggerDataSet.class, "getAllLoggers");         
    }
    finally
    {
      getLogger().info("Leaving getAllLoggers. Operation took %d ms.", System.currentTimeMillis() - start);                
    }
  }
  
  /**
   * Requests a level change of a logger and returns the updated loggers.
   */
  @ProxyMethod(operation="updateLogger") 
  @ParameterCompatible(XStreamCompatible.class)
  public Set<LoggerData> updateLogger(String pCategoryName, Level pLevel) throws RequestException, RequestTimeoutException
  {   
    long start = System.currentTimeMillis();
    try
    {
      getLogger().info("Entering updateLogger.");                
      // A null level is sent as an empty string, which LoggersComponent.updateLogger turns back
      // into null to reset the logger. Otherwise the level name, for example DEBUG, is sent.
      String level = pLevel == null ? "" : pLevel.toString();
      // The declared return type is Set, but the reply is still requested as a LoggerDataSet.
      return proxySyncRequest(LoggerDataSet.class, "updateLogger", pCategoryName, level);
    }
    finally
    {
      getLogger().info("Leaving updateLogger. Operation took %d ms.", System.currentTimeMillis() - start);                
    }
  }
}
