package com.syvetia.icomp.core.launch;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventReceiver;

/**
 * Test receiver that, when told to, blocks the thread that hands it an event (a stalled queue).
 */
public class StallingReceiver implements EventReceiver
{
  private boolean mStall;

  public void setStall(boolean pStall)
  {
    mStall = pStall;
  }

  @Override
  public void receive(Event pEvent)
  {
    // The flag is checked again after each minute-long sleep; an interrupt ends the call at once.
    while (mStall)
    {
      try
      {
        Thread.sleep(60000);
      }
      catch (InterruptedException e)
      {
        return;
      }
    }
  }
}
