package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;

import org.apache.log4j.Level;

/**
 * Abstract class for {@link EventRouter}.
 * An abstract event router thus looks for destination(s) and forwards the event to.
 * <p>
 * The derived class should implement the method {@link #getEventReceivers(Event)} to retrieve the receivers.
 * </p>
 * <p>
 * If no receiver is found, the fallback event receiver is notified.  Its default implementation will only log the event.
 * You can define your own {@link EventReceiver fallback receiver} using {@link #setFallbackEventReceiver(EventReceiver)}.
 * </p>
 * 
 */
public abstract class AbstractEventRouter implements EventRouter, EventReceiver {

  protected static final EventReceiver[] NO_EVENT_RECEIVERS = new EventReceiver[0];
  private final EventLogger mNotRouted = new EventLogger();

  /**
   * Constructs the abstract event router.
   * The default fallback receiver is an {@link EventLogger}.
   * 
   * @see #setFallbackEventReceiver(EventReceiver)
   */
  public AbstractEventRouter() {
    // By default unrouted events are logged at INFO instead of being lost.
    mNotRouted.setLevel(Level.INFO.toString());
    mNotRouted.setMessage("Event not routed: ");
    mFallbackEventReceiver = mNotRouted;
  }

  public String getName() {
    return mName;
  }

  public void setName(String pName) {
    mName = pName;
    // The name is stored before the null check, so a null name is kept even though the call fails.
    Assert.notNull(pName, "The name may not be null.");
    mNotRouted.setMessage(pName + " didn't route the event: ");
  }

  /**
   * Sets the fallback receiver of this router.
   * The fallback receiver is set to a logger by default.
   * A <code>null</code> value disables the fallback.
   * 
   * @param pEventReceiver The fallback receiver to use in case no real receiver is found for some event.
   */
  public void setFallbackEventReceiver(EventReceiver pEventReceiver) {
    mFallbackEventReceiver = pEventReceiver;
  }

  @Override
  public void route(Event pEvent) {
    Assert.notNull(pEvent, "The event may not be null.");
    EventReceiver[] receivers = getEventReceivers(pEvent);
    // A null or empty array both fall back; with the fallback set to null such events are silently
    // discarded.
    if (receivers == null || receivers.length == 0) {
      // no receiver to send the event to -> use the fallback receiver
      if (mFallbackEventReceiver != null) {
        mFallbackEventReceiver.receive(pEvent);
      }
      return;
    }
    for (EventReceiver rcvr : receivers) {
      rcvr.receive(pEvent);
    }
  }

  /**
   * Returns the receivers for this event.
   * 
   * @param pEvent The event to send.
   * @return The receivers in charge of processing the event. Result may be <code>null</code> or
   *         {@link #NO_EVENT_RECEIVERS empty}.
   */
  protected abstract EventReceiver[] getEventReceivers(Event pEvent);

  @Override
  public void receive(Event pEvent) {
    route(pEvent);
  }

  private EventReceiver mFallbackEventReceiver;
  private String mName;

}
