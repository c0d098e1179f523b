package com.syvetia.icomp.core.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

/**
 * Reads and sets the levels of the log4j loggers of this JVM.
 */
public final class LoggerManager
{
  /**
   * Private default constructor.
   */
  private LoggerManager()
  {
    super();
  }

  /**
   * Returns the root logger and all loggers made so far.
   */
  public static List<org.apache.log4j.Logger> getAllLoggers()
  {
    List<org.apache.log4j.Logger> loggers = new ArrayList<org.apache.log4j.Logger>();
    // log4j leaves the root logger out of getCurrentLoggers, so it is added here first, once.
    loggers.add(LogManager.getRootLogger());
    for (Enumeration<?> e = LogManager.getCurrentLoggers(); e.hasMoreElements();)
    {
      // Only loggers that exist now are listed; a name first used later will not appear in this
      // list.
      loggers.add((org.apache.log4j.Logger) e.nextElement());
    }
    return loggers;
  }

  /**
   * Sets the level of a logger; <code>null</code> lets it inherit its parent's.
   */
  public static void setLoggerLevel(String pName, Level pLevel)
  {
    // getLogger creates a logger that does not exist yet, so a level can be set before any code
    // logs under that name.
    LogManager.getLogger(pName).setLevel(pLevel);
  }

  /**
   * Returns the level set on a logger, <code>null</code> when it inherits it.
   */
  public static Level getLoggerLevel(String pName)
  {
    return LogManager.getLogger(pName).getLevel();
  }
}
