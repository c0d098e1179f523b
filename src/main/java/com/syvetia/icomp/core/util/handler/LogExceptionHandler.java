package com.syvetia.icomp.core.util.handler;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import org.apache.log4j.Level;

/**
 * An exception handler logging the catched exceptions.
 * 
 */
public class LogExceptionHandler
  implements ExceptionHandler
{
  /**
   * One logger is shared by every handler instance, including subclasses.
   */
  protected static final Logger LOGGER =
    Logger.getLogger();

  /**
   * Whether to handle thrown exceptions.
   */
  private boolean mHandleExceptions = true;

  /**
   * Whether to log exceptions.
   */
  private boolean mLogExceptions = true;

  /**
   * The level to log this exceptions with.
   */
  private Level mLevel = Level.ERROR;

  /**
   * Whether logging is enabled and this handler is run.
   */
  private boolean mEnabled =
    LOGGER.getInternalLogger().isEnabledFor(mLevel);

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean handle(Object pSource, String pMessage, Throwable pThrowable,
    Object... pArguments)
  {
    // Assertion errors are always re-thrown, even when handling is enabled, so failed checks
    // cannot be hidden.
    if (pThrowable instanceof AssertionError)
    {
      // Assertion errors may not be suppressed by the exception handler.
      throw (AssertionError)pThrowable;
    }
    else
    {
      // The enabled flag is computed when the handler is made and again in setLevel, so later
      // changes to the logger configuration are not seen.
      if (mEnabled)
      {
        log(messageOf(pSource, pMessage, pArguments), mLogExceptions
          ? pThrowable
          : null);
      }
      // Returns true to stop the exception here, or false to let callers re-throw it.
      return mHandleExceptions;
    }
  }
  
  /**
   * Logs the message and throwable given.
   * 
   * @param pMessage
   *          The message to log.
   * @param pThrowable
   *          The throwable to log.
   */
  protected void log(final String pMessage, final Throwable pThrowable)
  {
    LOGGER.log(mLevel, pMessage, pThrowable);
  }
  
  /**
   * Returns a message for the current exception handling.
   * 
   * @param pSource
   *          The source or its class that caused the throwable.
   * @param pMessage
   *          A message giving context information about the situation in which
   *          the throwable occurred. This message is formatted by passing the
   *          message and the arguments to <code>String.format()</code>.
   * @param pArguments
   *          The arguments for the context information.
   * 
   * @return The message representing this exception handling.
   */
  protected String messageOf(Object pSource, String pMessage, Object[] pArguments)
  {
    try
    {
      // A message whose placeholders do not fit its arguments makes String.format throw, which the
      // fallback below catches.
      return "Unhandled exception by " + nameOf(pSource) + ": "
        + String.format(pMessage, pArguments);
    }
    catch (RuntimeException ex)
    {
      // Formatting may fail for inappropriate or illegal arguments.
      return "Unhandled exception by the exception handler [" + pSource + ", "
        + pMessage + ", " + pArguments + "]: " + ex.toString();
    }
  }
  
  /**
   * Returns the name to display for the source.
   * 
   * @param pSource
   *          The source or its class that caused the throwable.
   * 
   * @return The name to display.
   */
  protected String nameOf(Object pSource)
  {
    if (pSource == null)
    {
      return "null";
    }
    else
    {
      Class<?> sourceClass =
        pSource instanceof Class ? (Class<?>)pSource : pSource.getClass();

      return sourceClass.getSimpleName();
    }
  }
  
  /**
   * Sets whether to handle thrown exceptions,
   * i. e. suppress them.
   * 
   * @param pHandleExceptions
   *          Whether to handle thrown exceptions,
   *          i. e. suppress them.
   */
  public void setHandleExceptions(boolean pHandleExceptions)
  {
    mHandleExceptions = pHandleExceptions;
  }

  /**
   * Sets whether exceptions are logged.
   * 
   * @param pLogExceptions
   *          Whether exceptions are logged, or just the the
   *          message.
   */
  public void setLogExceptions(boolean pLogExceptions)
  {
    mLogExceptions = pLogExceptions;
  }

  /**
   * Sets the level to log this exceptions with.
   * 
   * @param pLevel
   *          The level to log this exceptions with.
   * 
   * @see Level#toLevel(String)
   */
  public void setLevel(String pLevel)
  {
    Assert.notNull(pLevel, "The level may not be null.");
    
    // Level.toLevel falls back to DEBUG for an unknown name, so a misspelt level does not throw.
    mLevel = Level.toLevel(pLevel);
    mEnabled =
      LOGGER.getInternalLogger().isEnabledFor(mLevel);
  }
}
