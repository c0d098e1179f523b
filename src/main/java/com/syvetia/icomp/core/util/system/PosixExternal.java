/*
 * DefaultExternal whose calls are PosixCall objects, so the handles from callAsync support pidOf
 * and signal. The ps and kill commands those need run through this same instance.
 */
package com.syvetia.icomp.core.util.system;

import java.util.Map;

public class PosixExternal
     extends DefaultExternal
{


  // Constructors -------------------------------------------------------------------------------------------------------

  public PosixExternal()
  {
  }


  // DefaultExternal Overrides ------------------------------------------------------------------------------------------

  protected <T> DefaultCall<T> createCall(Path pDirectory,
                                          Map<String, String> pEnvironment,
                                          ProcessListener<T> pProcessor,
                                          String... pArgs)
  {
    return new PosixCall<T>(this, pDirectory, pEnvironment, pProcessor, pArgs);
  }


}
