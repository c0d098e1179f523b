/*
 * Source of the current time and of sleeping, so time-dependent code can use a replaceable clock.
 */
package com.syvetia.icomp.core.util.system;

public interface TimeGuard
{


  long currentTime();


  void sleep(long pTime)
    throws InterruptedException;


}
