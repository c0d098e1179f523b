package com.syvetia.icomp.core.util.handler;

/**
 * General exception handler.
 * 
 */
public interface ExceptionHandler
{
  /**
   * Handles a throwable provided.
   * 
   * @param pSource
   *          The source or its class that caused the throwable.
   * @param pMessage
   *          A message giving context information about the situation in which
   *          the throwable occurred. This message is formatted by passing the
   *          message and the arguments to <code>String.format()</code>.
   * @param pThrowable
   *          The throwable to handle.
   * @param pArguments
   *          The arguments for the context information.
   * 
   * @return Whether the exception should be stopped here or re-thrown to
   *         further handlers.
   */
  boolean handle(Object pSource, String pMessage, Throwable pThrowable,
    Object... pArguments);
}
