package com.syvetia.icomp.core.util;

/**
 * Handles an unexpected situation, with or without a throwable.
 */
public interface ExceptionHandler
{
  /**
   * The throwable may be null when no exception is involved.
   */
  void execute(String pMessage, Throwable pThrowable);
}
