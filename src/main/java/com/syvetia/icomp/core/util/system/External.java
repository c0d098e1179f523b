/*
 * Access to the host system: resolving paths, the standard output streams, and running external
 * commands to completion or asynchronously, with an optional working directory, environment and
 * output listener.
 */
package com.syvetia.icomp.core.util.system;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public interface External
{


  Path pathOf(String pPath);


  OutputStream systemOutputStream();

  OutputStream systemErrorStream();


  String call(String... pArgs)
    throws IOException;

  <T> T call(Path pDirectory,
             Map<String, String> pEnvironment,
             ProcessListener<T> pProcessor,
             String... pArgs)
    throws IOException;


  <T> Call<T> callAsync(Path pDirectory,
                        Map<String, String> pEnvironment,
                        ProcessListener<T> pProcessor,
                        String... pArgs)
    throws IOException;


}
