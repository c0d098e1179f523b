package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.service.Service;

/**
 * <p>
 * General interface for services receiving events. All service implementing this interface must process incoming
 * messages if they are started.
 * </p>
 * <p>
 * This interface is the common interface for services which actually consume events, typically
 * {@link AbstractActiveEventQueueService}.
 * </p>
 * 
 * 
 */
public interface ActiveEventQueue extends Service, EventReceiver, ActiveObject {

  /**
   * Sends an event to the service. This event will be processed by the service.
   * 
   * @param pEvent event to process
   */
  @Override
  public void receive(Event pEvent);

  /**
   * Returns the event currently being processed, if any. This information is useful to understand what's going on if
   * something seems frozen. This method returns instantly (not blocking and not waiting for the event to be processed).
   * 
   * @return Current event being processed (received and active).
   */
  public Event getCurrentEvent();
}
