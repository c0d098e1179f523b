package com.syvetia.icomp.core.util.handler;

import com.syvetia.icomp.core.util.Assert;

import org.apache.log4j.Level;

/**
 * Log exception handler that logs only the first exception to prevent from
 * logging masses of exceptions that occur in cycles.
 * The following exceptions are logged to the debug level.
 * 
 * @see #LOGGER
 * @see #reset()
 */
public class LogOnceExceptionHandler
  extends LogExceptionHandler
{
  /**
   * Whether any exception has been logged yet.
   */
  private boolean mAlreadyLogged = false;

  /**
   * The level to log this exceptions with.
   */
  private Level mLevel = Level.ERROR;

  /**
   * {@inheritDoc}
   */
  @Override
  protected void log(final String pMessage, final Throwable pThrowable)
  {
    // Only the first exception after creation or after reset is logged at the configured level,
    // and later ones go to debug.
    if (!mAlreadyLogged)
    {
      LOGGER.getInternalLogger().log(mLevel, pMessage, pThrowable);
    }
    else
    {
      LOGGER.getInternalLogger().debug(pMessage, pThrowable);
    }

    mAlreadyLogged = true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setLevel(String pLevel)
  {
    Assert.notNull(pLevel, "The level may not be null.");

    // This level is kept here because the base class level is private and this class logs through
    // the internal logger directly.
    mLevel = Level.toLevel(pLevel);
    
    // The base implementation will do his stuff either.
    super.setLevel(pLevel);
  }

  /**
   * Resets the logger by logging the next exception to handle.
   */
  public void reset()
  {
    mAlreadyLogged = false;
    // The reset notice is logged at the configured level so it appears next to the next first-time
    // entry.
    LOGGER.getInternalLogger().log(mLevel, "The LogOnceExceptionHandler has been reset.");
  }
}
