/*
 * Consumes a process's combined output stream and turns it into the call's result.
 */
package com.syvetia.icomp.core.util.system;

import java.io.IOException;
import java.io.InputStream;

public interface ProcessListener<T>
{


  T processOutput(InputStream pOutput)
    throws IOException;


}
