package com.syvetia.icomp.core.util;

import java.io.OutputStream;

/**
 * An output stream that discards all that is written to it.
 */
public class NullOutputStream extends OutputStream
{
  /**
   * OutputStream's array writes call this once per byte, so they are discarded as well.
   */
  @Override
  public void write(int pByte)
  {
    // discarded
  }
}
