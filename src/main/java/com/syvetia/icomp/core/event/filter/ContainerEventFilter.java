package com.syvetia.icomp.core.event.filter;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.util.Assert;

/**
 * Only pass through event if they are from outside a container, i.e. if the
 * container is not the same as the origin.
 * <p>
 * The opposite behavior can be obtained by setting the filter-out property to false.
 */
public class ContainerEventFilter implements EventReceiver
{
    /**
     * The delegate to which the event is passed if allowed.
     */
    private EventReceiver mDelegate;

    /**
     * Determine whether the events coming from the container should be discarded
     * or not.
     * If true, only let the events through that came from outside the container.
     */
    private boolean mFilterOut = true;


    /**
     * Implements the EventReceiver.receive() method.
     * 
     * @param pEvent
     *            the event, may not be null.
     */
    @Override
    public void receive(Event pEvent) {
        // Passes the event when exactly one of the two holds: the filter-out flag is set, or
        // container equals origin. With filter-out true, inner events are dropped and outer ones
        // passed; with false, the reverse. Events arriving before a delegate is set are silently
        // discarded, and a null container throws.
        if (mDelegate != null && mFilterOut ^ pEvent.getContainer().equals(pEvent.getOrigin())) {
            mDelegate.receive(pEvent);
        }
    }


    /**
     * Set the delegate that receives the events.
     * 
     * @param pDelegate
     *            the delegate, may not be null.
     */
    public void setDelegate(EventReceiver pDelegate) {
        // Passing null fails here, so a delegate, once set, can never be cleared back to null.
        Assert.notNull(pDelegate, "The delegate may not be null.");

        mDelegate = pDelegate;
    }

    /**
     * Set whether the events coming from the container should be discarded or not.
     * If true, only let those events through that came from outside the container.
     *
     * @param pFilterOut
     *  True if the events coming from the container should be filtered out.
     */
    public void setFilterOut(boolean pFilterOut) {
        mFilterOut = pFilterOut;
    }
}
