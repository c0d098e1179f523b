/*
 * Holds the default TimeGuard, which reads the wall clock in milliseconds and sleeps with
 * Thread.sleep.
 */
package com.syvetia.icomp.core.util.system;

public final class TimeGuards
{


  // Constants ----------------------------------------------------------------------------------------------------------

  public static final TimeGuard DEFAULT = new TimeGuard()
  {
    public void sleep(long pTime)
      throws InterruptedException
    {
      // An interrupt during the sleep reaches the caller as InterruptedException.
      Thread.sleep(pTime);
    }

    public long currentTime()
    {
      return System.currentTimeMillis();
    }
  };


  // Constructors -------------------------------------------------------------------------------------------------------

  private TimeGuards()
  {
  }


}
