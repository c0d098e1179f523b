package com.syvetia.icomp.core.util;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

/**
 * The logger of iCOMP, over log4j. Messages are formatted by
 * <code>String.format()</code> with the arguments given, and only when they are
 * logged. A thread may override the levels for itself with
 * {@link #setThreadLevel(Level)}.
 */
public class Logger
{
  /**
   * Creates the loggers that {@link #getLogger(String)} hands out.
   */
  public interface Factory
  {
    Logger createLogger(String pName);
  }

  /**
   * Logs a warning or an error once, and again only after {@link #reset()}.
   */
  public class DoNotRepeatLogger
  {
    public void warn(String pMessage, Object... pArguments)
    {
      // Warnings and errors share one flag, so a logged warning also silences the next error until
      // reset.
      if (!mLogged)
      {
        mLogged = true;
        Logger.this.warn(pMessage, pArguments);
      }
    }

    public void error(String pMessage, Object... pArguments)
    {
      if (!mLogged)
      {
        mLogged = true;
        Logger.this.error(pMessage, pArguments);
      }
    }

    /**
     * Lets the next message be logged.
     */
    public void reset()
    {
      mLogged = false;
    }

    private volatile boolean mLogged;
  }

  public Logger(String pName)
  {
    mLogger = org.apache.log4j.Logger.getLogger(pName);
  }

  /**
   * Returns the logger named after the calling class.
   */
  public static Logger getLogger()
  {
    // Index 1 is the method that called getLogger(); calling this through a helper would name the
    // helper's class.
    return getLogger(new Throwable().getStackTrace()[1].getClassName());
  }

  public static Logger getLogger(Class<?> pClass)
  {
    return getLogger(pClass.getName());
  }

  public static Logger getLogger(String pName)
  {
    Logger logger = LOGGERS.get(pName);
    if (logger == null)
    {
      // The factory is read once, so the null check and the call use the same factory.
      Factory factory = sFactory;
      logger = factory == null ? new Logger(pName) : factory.createLogger(pName);
      // When two threads race, putIfAbsent keeps the first logger and both callers get that one;
      // the other is dropped.
      Logger old = LOGGERS.putIfAbsent(pName, logger);
      logger = old == null ? logger : old;
    }
    return logger;
  }

  /**
   * Sets the factory of the loggers made from now on.
   */
  public static void setFactory(Factory pFactory)
  {
    // Loggers already cached are kept; only names requested later use the new factory.
    sFactory = pFactory;
  }

  /**
   * Sets the level of all loggers for the current thread; <code>null</code>
   * returns to the levels of the loggers.
   */
  public static void setThreadLevel(Level pLevel)
  {
    THREAD_LEVEL.set(pLevel);
  }

  public org.apache.log4j.Logger getInternalLogger()
  {
    return mLogger;
  }

  public DoNotRepeatLogger getDoNotRepeatLogger()
  {
    return new DoNotRepeatLogger();
  }

  public boolean isDebugEnabled()
  {
    return isEnabledFor(Level.DEBUG);
  }

  public boolean isInfoEnabled()
  {
    return isEnabledFor(Level.INFO);
  }

  public boolean isWarnEnabled()
  {
    return isEnabledFor(Level.WARN);
  }

  public boolean isErrorEnabled()
  {
    return isEnabledFor(Level.ERROR);
  }

  public void debug(String pMessage, Object... pArguments)
  {
    log(Level.DEBUG, pMessage, null, pArguments);
  }

  public void debug(String pMessage, Throwable pThrowable, Object... pArguments)
  {
    log(Level.DEBUG, pMessage, pThrowable, pArguments);
  }

  public void info(String pMessage, Object... pArguments)
  {
    log(Level.INFO, pMessage, null, pArguments);
  }

  public void info(String pMessage, Throwable pThrowable, Object... pArguments)
  {
    log(Level.INFO, pMessage, pThrowable, pArguments);
  }

  public void warn(String pMessage, Object... pArguments)
  {
    log(Level.WARN, pMessage, null, pArguments);
  }

  public void warn(String pMessage, Throwable pThrowable, Object... pArguments)
  {
    log(Level.WARN, pMessage, pThrowable, pArguments);
  }

  public void error(String pMessage, Object... pArguments)
  {
    log(Level.ERROR, pMessage, null, pArguments);
  }

  public void error(String pMessage, Throwable pThrowable, Object... pArguments)
  {
    log(Level.ERROR, pMessage, pThrowable, pArguments);
  }

  public void log(Level pLevel, String pMessage)
  {
    log(pLevel, pMessage, null);
  }

  public void log(Level pLevel, String pMessage, Throwable pThrowable)
  {
    if (isEnabledFor(pLevel))
    {
      // Giving FQCN lets log4j report the caller of this class as the location. This overload does
      // no formatting.
      mLogger.log(FQCN, pLevel, pMessage, pThrowable);
    }
  }

  /**
   * Makes the loggers below this one in the hierarchy follow its level again.
   */
  protected void updateLoggerLevels()
  {
    // The trailing dot keeps "a.b" from matching the unrelated logger "a.bc".
    String prefix = mLogger.getName() + ".";
    for (Enumeration<?> e = LogManager.getCurrentLoggers(); e.hasMoreElements();)
    {
      org.apache.log4j.Logger logger = (org.apache.log4j.Logger) e.nextElement();
      if (logger.getName().startsWith(prefix))
      {
        // A null level makes the logger inherit the level of its parent.
        logger.setLevel(null);
      }
    }
  }

  private boolean isEnabledFor(Level pLevel)
  {
    Level threadLevel = THREAD_LEVEL.get();
    // When a thread level is set, the logger's own level is not checked here.
    return threadLevel == null ? mLogger.isEnabledFor(pLevel) : pLevel.isGreaterOrEqual(threadLevel);
  }

  private void log(Level pLevel, String pMessage, Throwable pThrowable, Object... pArguments)
  {
    if (isEnabledFor(pLevel))
    {
      String message = pMessage;
      if (pArguments != null && pArguments.length > 0)
      {
        try
        {
          // Formatting happens only for enabled levels, so disabled messages cost no formatting.
          message = String.format(pMessage, pArguments);
        }
        catch (java.util.IllegalFormatException e)
        {
          // A bad format never throws: "Value %d" with "x" is logged as "Value %d [x]".
          message = pMessage + " " + java.util.Arrays.toString(pArguments);
        }
      }
      mLogger.log(FQCN, pLevel, message, pThrowable);
    }
  }

  private static final String FQCN = Logger.class.getName();
  private static final ConcurrentMap<String, Logger> LOGGERS = new ConcurrentHashMap<String, Logger>();
  private static final ThreadLocal<Level> THREAD_LEVEL = new ThreadLocal<Level>();
  private static volatile Factory sFactory;

  private final org.apache.log4j.Logger mLogger;
}
