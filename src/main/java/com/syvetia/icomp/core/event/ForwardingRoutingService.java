package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.util.Assert;

/**
 * Simple implementation receiving the event and routing it further ahead to a forwarding {@link EventReceiver} it holds
 * a reference to. <br>
 * <br>
 * If no forwarding {@link EventReceiver} is set the {@link EventLogger} is used as forwarding receiver.
 */
public class ForwardingRoutingService extends AbstractService implements EventRouter, EventReceiver {
    /**
     * Set the event-receiver events are forwarded to while the service is started.
     *
     * @param pForwarding The event-handler to forward events to.
     */
    public void setEventReceiver(EventReceiver pForwarding) {
        Assert.notNull(pForwarding, "The event-receiver may not be null.");
        mForwarding = pForwarding;
    }

    @Override
    public Service.Category getCategory() {
        return Service.Category.QUEUE;
    }


    @Override
    protected void doStart() throws Exception {
        // The null check here can never fail, since the field has a default and the setter rejects
        // null.
        Assert.notNull(mForwarding, "The event-receiver must have been set.");
    }

    @Override
    protected void doStop() throws Exception {
        // nothing to be done here.
    }


    @Override
    public void receive(Event pEvent) {
        route(pEvent);
    }

    /**
     * Events arriving while the service is not started are silently dropped. The method is
     * synchronized, so forwarding is serialized.
     */
    @Override
    public synchronized void route(Event pEvent) {
        if (isStarted()) {
            mForwarding.receive(pEvent);
        }
    }

    /**
     * This default logs events at DEBUG until a real receiver is set.
     */
    private EventReceiver mForwarding = new EventLogger();
}
