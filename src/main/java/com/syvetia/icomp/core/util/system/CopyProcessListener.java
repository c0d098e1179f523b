/*
 * ProcessListener that copies a process's output into the OutputStream given at construction, in
 * 1024-byte chunks until end of stream, and returns null as its result. It neither flushes nor
 * closes the target, so the caller keeps ownership of it.
 */
package com.syvetia.icomp.core.util.system;

import com.syvetia.icomp.core.util.Assert;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyProcessListener
     implements ProcessListener<Object>
{


  // Static -------------------------------------------------------------------------------------------------------------

  private static final int BUFFER_SIZE = 1024;


  // Attributes ---------------------------------------------------------------------------------------------------------

  private final OutputStream mOutput;


  // Constructors -------------------------------------------------------------------------------------------------------

  public CopyProcessListener(OutputStream pOutput)
  {
    // Fails when the listener is built rather than on the first write.
    Assert.notNull(pOutput, "The output may not be null.");

    mOutput = pOutput;
  }


  // ProcessListener Interface ------------------------------------------------------------------------------------------

  public Object processOutput(InputStream pOutput)
    throws IOException
  {
    byte[] buffer = new byte[BUFFER_SIZE];
    int count;

    while ((count = pOutput.read(buffer)) > -1)
    {
      mOutput.write(buffer, 0, count);
    }

    return null;
  }


}
