/*
 * External backed by the local file system and ProcessBuilder. pathOf builds absolute DefaultPath
 * objects. call and callAsync both get a DefaultCall from createCall, which subclasses override to
 * supply another call type. The synchronous call runs the process on the calling thread, while
 * callAsync starts it on its own thread and returns the handle.
 */
package com.syvetia.icomp.core.util.system;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class DefaultExternal
     implements External
{


  // Constructors -------------------------------------------------------------------------------------------------------

  public DefaultExternal()
  {
  }


  // External Interface -------------------------------------------------------------------------------------------------

  public Path pathOf(String pPath)
  {
    // Relative strings are resolved against the JVM working directory.
    return new DefaultPath(new File(pPath).getAbsoluteFile());
  }


  public OutputStream systemOutputStream()
  {
    return System.out;
  }


  public OutputStream systemErrorStream()
  {
    return System.err;
  }


  protected <T> DefaultCall<T> createCall(Path pDirectory,
                                          Map<String, String> pEnvironment,
                                          ProcessListener<T> pProcessor,
                                          String... pArgs)
  {
    return new DefaultCall<T>(pDirectory, pEnvironment, pProcessor, pArgs);
  }


  public String call(String... pArgs)
    throws IOException
  {
    // Inherits the working directory and environment and collects the output as a UTF-8 string.
    return call(null, null, new StringProcessListener(), pArgs);
  }


  public <T> T call(Path pDirectory,
                    Map<String, String> pEnvironment,
                    ProcessListener<T> pProcessor,
                    String... pArgs)
    throws IOException
  {
    DefaultCall<T> call = createCall(pDirectory, pEnvironment, pProcessor, pArgs);

    // run() executes inline, so waitFor returns at once and rethrows any failure that run stored.
    call.run();

    return call.waitFor();
  }


  public <T> Call<T> callAsync(Path pDirectory,
                               Map<String, String> pEnvironment,
                               ProcessListener<T> pProcessor,
                               String... pArgs)
    throws IOException
  {
    DefaultCall<T> call = createCall(pDirectory, pEnvironment, pProcessor, pArgs);

    call.start();

    return call;
  }


}
