package com.syvetia.icomp.core.util;

import java.io.PrintStream;

/**
 * Base class of objects that write their diagnostics to a print stream,
 * before any logging is configured.
 */
public class DebugAble
{
  /**
   * Writes to standard error.
   */
  public DebugAble()
  {
    this(System.err);
  }

  public DebugAble(PrintStream pDebugOut)
  {
    mDebugOut = pDebugOut;
  }

  /**
   * Writes a line formatted by <code>String.format()</code>.
   */
  public void debug(String pFormat, Object... pArguments)
  {
    // With no arguments the format is printed as is, so a '%' in a plain message needs no
    // escaping.
    mDebugOut.println(pArguments.length == 0 ? pFormat : String.format(pFormat, pArguments));
  }

  public void printStackTrace(Throwable pThrowable)
  {
    pThrowable.printStackTrace(mDebugOut);
  }

  public PrintStream getDebugOut()
  {
    return mDebugOut;
  }

  public void setDebugOut(PrintStream pDebugOut)
  {
    mDebugOut = pDebugOut;
  }

  private PrintStream mDebugOut;
}
