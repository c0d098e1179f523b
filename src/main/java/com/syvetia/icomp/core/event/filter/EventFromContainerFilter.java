package com.syvetia.icomp.core.event.filter;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.util.Assert;

/**
 * Only pass through event if they are from a specific container or not from the container,
 * depending on the configured filter property.
 * <p>
 * The opposite behavior can be obtained by setting the filter-out property.
 */
public class EventFromContainerFilter implements EventReceiver
{
    /**
     * The delegate to which the event is passed if allowed.
     */
    private EventReceiver mDelegate;

    /**
     * The name of the container whose events must pass through
     * this filter.
     */
    private String mContainer;

    /**
     * Determine whether the events coming from the container should be discarded
     * or not.
     * If true, only let the events through that came from outside the container.
     */
    private boolean mFilterOut;



    /**
     * Implements the EventReceiver.receive() method.
     *
     * @param pEvent
     * the event, may not be null.
     */
    @Override
    public void receive(Event pEvent) {
        // XOR with the flag: when filter-out is false only events from the named container pass,
        // and when it is true only events from other containers pass. If either the delegate or
        // the container name is missing, every event is dropped.
        if (mDelegate != null && mContainer != null &&
                mFilterOut ^ mContainer.equals(pEvent.getContainer())) {
            mDelegate.receive(pEvent);
        }
    }

    /**
     * Set the delegate that receives the events.
     *
     * @param pDelegate
     * the delegate, may not be null.
     */
    public void setDelegate(EventReceiver pDelegate) {
        Assert.notNull(pDelegate, "The delegate may not be null.");

        mDelegate = pDelegate;
    }


    /**
     * Set the name of the container.
     *
     * @param pContainer
     *  The name of the container.
     *  May not be null.
     */
    public void setContainer(String pContainer) {
        // A container name can only be replaced, never cleared, because a null argument fails
        // here.
        Assert.notNull(pContainer, "The name may not be null.");

        mContainer = pContainer;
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
