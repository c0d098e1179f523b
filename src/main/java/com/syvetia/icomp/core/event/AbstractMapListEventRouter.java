package com.syvetia.icomp.core.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple abstract event router using lists of event receivers stored in a map.
 * The event receivers are indexed by origin for notification events and by target names for point to point events.
 * <p>
 * The methods to set up the receivers are protected so derived classes can choose to override them and use another
 * way to inject receivers.
 * </p>
 * 
 */
public abstract class AbstractMapListEventRouter extends AbstractEventRouter {

  /**
   * Sets the receivers for point to point events using name mapping.
   * 
   * @param pPointToPointReceivers The receivers mapped by target name.
   */
  protected void setPointToPointReceivers(Map<String, EventReceiver[]> pPointToPointReceivers) {
    // The map is kept by reference, not copied, so later changes to it affect routing.
    mPointToPointReceivers = pPointToPointReceivers;
  }

  /**
   * Sets the receivers for notification events using name mapping.
   * 
   * @param pNotificationReceivers The receivers mapped by origin name.
   */
  protected void setNotificationReceivers(Map<String, EventReceiver[]> pNotificationReceivers) {
    mNotificationReceivers = pNotificationReceivers;
  }

  @Override
  protected EventReceiver[] getEventReceivers(Event pEvent) {
    if (pEvent instanceof NotificationEvent) {
      // Notification events are looked up by origin, point to point events by target. A missing
      // key yields null, which the base router sends to the fallback receiver.
      return mNotificationReceivers.get(pEvent.getOrigin());
    }
    if (pEvent instanceof PointToPointEvent) {
      return mPointToPointReceivers.get(((PointToPointEvent)pEvent).getTarget());
    }
    // Events of neither kind always go to the fallback receiver.
    return NO_EVENT_RECEIVERS;
  }

  protected Map<String, EventReceiver[]> mPointToPointReceivers = new HashMap<String, EventReceiver[]>();
  protected Map<String, EventReceiver[]> mNotificationReceivers = new HashMap<String, EventReceiver[]>();

}
