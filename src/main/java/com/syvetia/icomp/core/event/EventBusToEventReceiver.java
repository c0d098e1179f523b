package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;

/**
 * publish relies on a receiver being set. With the no-argument constructor, publishing before
 * setEventReceiver throws a NullPointerException.
 */
public class EventBusToEventReceiver implements EventBus {

    /**
     * Default constructor without settings. Needs to setup with {@link #setEventReceiver(EventReceiver)}.
     */
    public EventBusToEventReceiver() {
    }

    /**
     * Constructor using an event-receiver.
     * 
     * @param pEventReceiver
     *            The event-receiver to send events to.
     */
    public EventBusToEventReceiver(EventReceiver pEventReceiver) {
        setEventReceiver(pEventReceiver);
    }


    /**
     * Method to set the event-receiver.
     * 
     * @param pEventReceiver
     *            The event-receiver.
     */
    public void setEventReceiver(EventReceiver pEventReceiver) {
        Assert.notNull(pEventReceiver, "The event-receiver may not be null.");
        mEventReceiver = pEventReceiver;
    }


    @Override
    public void publish(Event pEvent) {
        // Delivery is synchronous and happens on the caller's thread.
        mEventReceiver.receive(pEvent);
    }


    private EventReceiver mEventReceiver;
}
