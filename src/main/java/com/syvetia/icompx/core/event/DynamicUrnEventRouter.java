/*
 * Adds hierarchical URN matching to the dynamic router. An event whose origin or target starts
 * with "urn:" reaches the receivers of every registered key that is that URN or a colon-bounded
 * prefix of it. Resolved URN arrays are cached per origin and per target, and route changes clear
 * the matching cache so the next lookup rebuilds it. Non-URN keys fall back to the parent's exact
 * lookup.
 */
package com.syvetia.icompx.core.event;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.NotificationEvent;
import com.syvetia.icomp.core.event.PointToPointEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * URN event router with route builder interface for internal event loggers / analyzers.
 * 
 */
public class DynamicUrnEventRouter extends DefaultDynamicEventRouter implements
        DynamicEventReceiver {

    private static final String ROOT_URN = "urn:";

    /**
     * Read-only views; they still reflect later adds and removes.
     */
    protected Map<String, List<EventReceiver>> getPointToPointRouteMap() {
        return Collections.unmodifiableMap(mP2PReceivers);
    }

    protected Map<String, List<EventReceiver>> getNotificationRouteMap() {
        return Collections.unmodifiableMap(mNotifReceivers);
    }

    public void addP2PEventReceiver(String pTarget, EventReceiver pReceiver) {
        super.addP2PEventReceiver(pTarget, pReceiver);
        // Clears the cache on every add, even when the parent skipped a duplicate.
        mCachedUrnPointToPointReceivers.clear();
    }

    public void addNotifEventReceiver(String pSource, EventReceiver pReceiver) {
        super.addNotifEventReceiver(pSource, pReceiver);
        mCachedUrnNotificationReceivers.clear();
    }

    public boolean removeP2PEventReceiver(String pTarget, EventReceiver pReceiver) {
        // Clears the cache only when a receiver was actually removed.
        if (super.removeP2PEventReceiver(pTarget, pReceiver)) {
            mCachedUrnPointToPointReceivers.clear();
            return true;
        }
        return false;
    }

    public boolean removeNotifEventReceiver(String pSource, EventReceiver pReceiver) {
        if (super.removeNotifEventReceiver(pSource, pReceiver)) {
            mCachedUrnNotificationReceivers.clear();
            return true;
        }
        return false;
    }

    /**
     * URN results, including empty ones, are cached and bypass the parent, so the event logger
     * does not see URN-routed events. A non-URN key with no registered list returns null. Other
     * event types get an empty array, whereas the parent returns null for them.
     */
    protected EventReceiver[] getEventReceivers(Event pEvent) {
        if (pEvent instanceof NotificationEvent) {
            String origin = pEvent.getOrigin();
            EventReceiver[] receivers = mCachedUrnNotificationReceivers.get(origin);
            if (receivers == null) {
                if (origin.startsWith(ROOT_URN)) {
                    receivers = getURNEventReceivers(mNotifReceivers, origin);
                    mCachedUrnNotificationReceivers.put(origin, receivers);
                } else if (mNotifReceivers.get(origin) != null) {
                    receivers = super.getEventReceivers(pEvent);
                }
            }
            return receivers;

        } else if (pEvent instanceof PointToPointEvent) {
            String target = ((PointToPointEvent) pEvent).getTarget();
            EventReceiver[] receivers = mCachedUrnPointToPointReceivers.get(target);
            if (receivers == null) {
                if (target.startsWith(ROOT_URN)) {
                    receivers = getURNEventReceivers(mP2PReceivers, target);
                    mCachedUrnPointToPointReceivers.put(target, receivers);
                } else if (mP2PReceivers.get(target) != null) {
                    receivers = super.getEventReceivers(pEvent);
                }
            }
            return receivers;
        }

        return NO_EVENT_RECEIVERS;
    }

    private static EventReceiver[] getURNEventReceivers(
            Map<String, List<EventReceiver>> pMap, String pURN) {
        Set<EventReceiver> result = new HashSet<EventReceiver>();

        // determine matching event receivers
        for (Map.Entry<String, List<EventReceiver>> entry : pMap.entrySet()) {
            // A prefix match is accepted only if it ends at a colon or at the end. Example: keys
            // "urn:a" and "urn:a:b" both match "urn:a:b:c", but "urn:a" does not match "urn:ab".
            if (pURN.indexOf(entry.getKey()) == 0) {
                // only if the whole component name is contained in the pURN
                if (entry.getKey().length() == pURN.length()
                        || pURN.charAt(entry.getKey().length()) == ':') {
                    for (EventReceiver r : entry.getValue()) {
                        result.add(r);
                    }
                }
            }
        }

        // The HashSet delivers a receiver only once even when it is registered under several
        // matching keys. The array order is unspecified.
        return result.toArray(new EventReceiver[result.size()]);
    }

    /**
     * Keyed by the full URN. It grows with each distinct URN seen until a notification route
     * change clears it.
     */
    private Map<String, EventReceiver[]> mCachedUrnNotificationReceivers =
            new HashMap<String, EventReceiver[]>();

    private Map<String, EventReceiver[]> mCachedUrnPointToPointReceivers =
            new HashMap<String, EventReceiver[]>();
}
