/*
 * Queue service that hands each event it processes to one configured EventReceiver; beforeStart
 * refuses to start when no receiver has been set.
 */
package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.util.Assert;

public class ForwardingActiveEventQueue extends AbstractActiveEventQueueService {

    public void setEventReceiver(EventReceiver pEventReceiver) {
        Assert.notNull(pEventReceiver, "The event-receiver may not be null.");
        mEventReceiver = pEventReceiver;
    }


    @Override
    public Service.Category getCategory() {
        return Service.Category.QUEUE;
    }


    @Override
    protected void beforeStart() throws Exception {
        // The base class's own start checks run first, and only then is the receiver checked.
        super.beforeStart();
        Assert.notNull(mEventReceiver, "There must be an EventReceiver configured.");
    }


    @Override
    protected void doProcess(Event pEvent) {
        mEventReceiver.receive(pEvent);
    }


    private EventReceiver mEventReceiver;
}
