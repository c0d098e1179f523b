/*
 * Forwarding event queue that also acts as a route builder by passing every add, remove and
 * getLinks call to the receiver it forwards events to. setEventReceiver must run before any of
 * these calls, because the delegate is null until then.
 */
package com.syvetia.icompx.core.event;

import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.ForwardingActiveEventQueue;
import com.syvetia.icompx.core.component.EventLink;

import java.util.Set;
import java.util.regex.Pattern;

/**
 * DynamicForwardingActiveEventQueue is a forwarding event queue which implements the
 * DynamicEventReceiver interface and forwards all monitoring requests to the nested event
 * receiver.
 * 
 */
public class DynamicForwardingActiveEventQueue extends
        ForwardingActiveEventQueue implements DynamicEventReceiver {

    public void addP2PEventReceiver(String pTarget, EventReceiver pReceiver) {
        mEventRouteBuilder.addP2PEventReceiver(pTarget, pReceiver);
    }

    public void addNotifEventReceiver(String pSource, EventReceiver pReceiver) {
        mEventRouteBuilder.addNotifEventReceiver(pSource, pReceiver);
    }

    public boolean removeP2PEventReceiver(String pTarget, EventReceiver pReceiver) {
        return mEventRouteBuilder.removeP2PEventReceiver(pTarget, pReceiver);
    }

    public boolean removeNotifEventReceiver(String pSource, EventReceiver pReceiver) {
        return mEventRouteBuilder.removeNotifEventReceiver(pSource, pReceiver);
    }

    @Override
    public void setEventReceiver(EventReceiver pEventReceiver) {
        // EventRouter of Component System is assumed to implement EventRouteBuilder!
        assert pEventReceiver instanceof EventRouteBuilder;
        // Without assertions, a receiver that is not an EventRouteBuilder fails this cast with
        // ClassCastException. That happens before the super call, so the forwarding target is not
        // changed.
        mEventRouteBuilder = (EventRouteBuilder) pEventReceiver;
        super.setEventReceiver(pEventReceiver);
    }

    public Set<EventLink> getLinks(Pattern pFilter) {
        return mEventRouteBuilder.getLinks(pFilter);
    }

    /**
     * Null until setEventReceiver is called; route calls made before that throw
     * NullPointerException.
     */
    private EventRouteBuilder mEventRouteBuilder;
}
