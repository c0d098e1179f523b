package com.syvetia.icomp.core.util.handler;

/**
 * Container for common used exception handlers.
 * 
 */
public final class ExceptionHandlers
{
  /**
   * Private default constructor.
   */
  private ExceptionHandlers()
  {
    super();
  }

  /**
   * A log exception handler that is not modifiable.
   * 
   */
  protected static class DefaultExceptionHandler
    extends LogExceptionHandler
  {
    /**
     * {@inheritDoc}
     */
    @Override
    public void setLevel(String pLevel)
    {
      throw new UnsupportedOperationException("Not modifiable.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setHandleExceptions(boolean pHandleExceptions)
    {
      throw new UnsupportedOperationException("Not modifiable.");
    }
  }

  /**
   * General default log and handle exception handler. This handler must not be
   * modified at all.
   */
  public static final ExceptionHandler DEFAULT =
    new DefaultExceptionHandler();

  /**
   * Log exception handler that re-throws runtime exceptions. This handler
   * must not be modified at all.
   */
  public static final ExceptionHandler RUNTIME =
    new DefaultExceptionHandler()
    {
      // Runtime exceptions bypass logging and propagate to the caller, and all other throwables
      // are logged as in the default handler.
      @Override
      public boolean handle(Object pSource, String pMessage, Throwable pThrowable,
        Object... pArguments)
      {
        if (pThrowable instanceof RuntimeException)
        {
          throw (RuntimeException)pThrowable;
        }
        
        // The result of the default handler is always true, because its handle flag cannot be
        // changed.
        return super.handle(pSource, pMessage, pThrowable, pArguments);
      }
    };
}
