package com.syvetia.icomp.core.util.handler;

/**
 * ExceptionHandler that re-throws the provided throwable as
 * runtime exception.
 */
public class ThrowExceptionHandler
  implements ExceptionHandler
{
  /**
   * {@inheritDoc}
   */
  @Override
  public boolean handle(Object pSource, String pMessage, Throwable pThrowable,
    Object... pArguments)
  {
    // Ignoring pMessage and pArguments.
    if (pThrowable instanceof RuntimeException)
    {
      throw (RuntimeException)pThrowable; // NOPMD
    }
    throw new RuntimeException(pThrowable); // NOPMD
  }
}
