package com.syvetia.icompx.system.log;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.AbstractSyncProxy;
import com.syvetia.icomp.core.component.ComponentMethod;
import com.syvetia.icomp.core.util.LoggerManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * An WICI component that allows reading and updating the loggers and log levels of a container. In
 * principle, an instance of this components must be present in each container.
 */
public class LoggersComponent extends AbstractComponent 
{     
  @ComponentMethod
  public void testVoid()
  {
    // Answers through the callback with the Void marker, so the proxy's Void request completes.
    getCallback().callSucceeded(AbstractSyncProxy.Void.INSTANCE);
  }
    
  /**
   * Reports the loggers and their levels.
   */
  @ComponentMethod
  void getAllLoggers()
  {
    getLogger().info("Entering LoggersComponent getLoggers.");
    LoggerDataSet s = new LoggerDataSet();
    for (Logger logger: LoggerManager.getAllLoggers())
    {
      // The flag is true when the logger has no explicit level and its value comes from an
      // ancestor.
      LoggerData data = new LoggerData(logger.getName(), logger.getEffectiveLevel(), logger.getLevel() == null);
      s.add(data);
    }
    // The result goes back through the callback, not as a return value.
    getCallback().callSucceeded(s);
  }

  /**
   * Sets the level of a logger and reports all loggers; an empty level resets it.
   */
  @ComponentMethod
  void updateLogger(String pCategoryName, String pLevel)
  {
    getLogger().info("Entering update logger level for logger %s to level %s.", pCategoryName, pLevel);
    // The empty string is the wire form of a null level and resets the logger. Other text goes
    // through Level.toLevel.
    Level level = "".equals(pLevel) ? null : Level.toLevel(pLevel); 
    LoggerManager.setLoggerLevel(pCategoryName, level);
    // Replies with the full logger set through getAllLoggers' callback.
    getAllLoggers();
  }
}
