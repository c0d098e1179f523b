package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;

import java.util.List;

/**
 * Broadcasting router. When an event is received, it is sent to all the receivers even if the event is a point to point
 * event. Thus the routing information (origin or destination) is ignored.
 * 
 */
public class BroadcastEventRouter extends AbstractEventRouter {

  /**
   * Sets the receivers.
   * 
   * @param pReceivers The receivers to broadcast to.
   */
  public void setEventReceivers(List<EventReceiver> pReceivers) {
    Assert.notEmpty(pReceivers, "Receivers may not be null or empty");
    Assert.isTrue(!pReceivers.contains(null), "Receivers may not contain null elements.");
    // Copied to an array once, so later changes to the list are not seen. Every event, including
    // point to point events, goes to all of these receivers.
    mReceivers = pReceivers.toArray(new EventReceiver[pReceivers.size()]);
  }

  @Override
  protected EventReceiver[] getEventReceivers(Event pEvent) {
    // Null until setEventReceivers is called, so all events go to the fallback receiver before
    // that.
    return mReceivers;
  }

  private EventReceiver[] mReceivers;

}
