/*
 * ProcessListener that decodes the whole output as UTF-8, reading in 1024-char chunks, and returns
 * it as one String. Empty output gives an empty string.
 */
package com.syvetia.icomp.core.util.system;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class StringProcessListener
     implements ProcessListener<String>
{


  // Static -------------------------------------------------------------------------------------------------------------

  private static final int DEFAULT_BUFFER_SIZE = 1024;


  // Operations ---------------------------------------------------------------------------------------------------------

  public String processOutput(InputStream pOutput)
    throws IOException
  {
    // The reader is not closed here, because DefaultCall's stream processor closes the underlying
    // stream.
    Reader r = new InputStreamReader(pOutput, "UTF-8");
    StringBuilder b = new StringBuilder();

    char[] buf = new char[DEFAULT_BUFFER_SIZE];
    int count;

    while ((count = r.read(buf)) > -1)
    {
      b.append(buf, 0, count);
    }

    return b.toString();
  }


}
