/*
 * Handle on an external call that can be polled, awaited with or without a time limit, looked up
 * by process id, signalled or stopped.
 */
package com.syvetia.icomp.core.util.system;

import java.io.IOException;

public interface Call<T>
{


  boolean isAlive();

  T waitFor()
    throws IOException;

  T waitFor(long pTime)
    throws IOException;


  int pidOf()
    throws IOException;

  void signal(int pSignal)
    throws IOException;

  void destroy()
    throws IOException;


}
