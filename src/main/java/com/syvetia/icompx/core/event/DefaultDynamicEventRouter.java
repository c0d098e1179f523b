/*
 * Routes events by looking up receiver lists in two string-keyed maps: point-to-point events by
 * target and notification events by origin. The setters can seed both maps, and the add and remove
 * methods change them at runtime without storing duplicates. getEventReceivers also passes each
 * routed event to an optional event logger. getLinks turns both maps into EventLink sets for
 * printing the event map.
 */
package com.syvetia.icompx.core.event;

import com.syvetia.icomp.core.event.AbstractEventRouter;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.NotificationEvent;
import com.syvetia.icomp.core.event.PointToPointEvent;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.core.component.EventLink;
import com.syvetia.icompx.core.component.Receiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * A simple event router with an internal routing component for event propagation. A event
 * is routed depending on the event type which can be either PointToPointEvent or
 * NotificationEvent. <br>
 * A DynamicEventRouter can add event receivers at runtime. It's useful to route certain
 * events to additional debug or analyze components.
 * 
 */
public class DefaultDynamicEventRouter extends AbstractEventRouter implements
        DynamicEventReceiver {

    /**
     * Creates the list for a new target on first use. A receiver already in the list (by equals)
     * is neither added again nor logged.
     */
    @Override
    public void addP2PEventReceiver(String pTarget, EventReceiver pReceiver) {
        List<EventReceiver> receivers = mP2PReceivers.get(pTarget);
        if (receivers == null) {
            receivers = new ArrayList<EventReceiver>();
            mP2PReceivers.put(pTarget, receivers);
        }
        if (!receivers.contains(pReceiver)) {
            receivers.add(pReceiver);
            mLogger.info("Added P2P event receiver %s for target %s in router %s.",
                    pReceiver.toString(), pTarget, getName());
        }
    }

    /**
     * Same rule as the point-to-point case, keyed by event origin.
     */
    @Override
    public void addNotifEventReceiver(String pSource, EventReceiver pReceiver) {
        List<EventReceiver> receivers = mNotifReceivers.get(pSource);
        if (receivers == null) {
            receivers = new ArrayList<EventReceiver>();
            mNotifReceivers.put(pSource, receivers);
        }
        if (!receivers.contains(pReceiver)) {
            receivers.add(pReceiver);
            mLogger.info(
                    "Added notification event receiver %s for source %s in router %s.",
                    pReceiver.toString(), pSource, getName());
        }
    }

    @Override
    public boolean removeP2PEventReceiver(String pTarget, EventReceiver pReceiver) {
        List<EventReceiver> receivers = mP2PReceivers.get(pTarget);
        if (receivers == null) {
            return false;
        }
        return receivers.remove(pReceiver);
    }

    @Override
    public boolean removeNotifEventReceiver(String pSource, EventReceiver pReceiver) {
        List<EventReceiver> receivers = mNotifReceivers.get(pSource);
        if (receivers == null) {
            return false;
        }
        return receivers.remove(pReceiver);
    }

    /**
     * Returns null for event types other than the two routed ones, and an empty array when no list
     * exists for the key.
     */
    @Override
    protected EventReceiver[] getEventReceivers(Event pEvent) {
        List<EventReceiver> receivers = null;
        if (pEvent instanceof PointToPointEvent) {
            PointToPointEvent event = (PointToPointEvent) pEvent;
            receivers = mP2PReceivers.get(event.getTarget());
        } else if (pEvent instanceof NotificationEvent) {
            NotificationEvent event = (NotificationEvent) pEvent;
            receivers = mNotifReceivers.get(event.getOrigin());
        } else {
            // other event types are not routed
            return null;
        }

        // The logger sees every event of the two routed types, even when no receiver is registered
        // for it.
        if (mEventLogger != null) {
            mEventLogger.receive(pEvent);
        }
        // Copies the list into a new array, so adds and removes made during delivery do not change
        // this result.
        return receivers != null ? receivers.toArray(ARRAY)
                : NO_EVENT_RECEIVERS;
    }

    /**
     * Set the initial map for point-to-point event routing.
     * 
     * @param pMap
     */
    public void setPointToPointRouteMap(Map<String, List<EventReceiver>> pMap) {
        // Stored by reference, and the add and remove methods later modify it, so the map and its
        // lists must be mutable.
        mP2PReceivers = pMap;
    }

    /**
     * Set the initial map for notification event routing.
     * 
     * @param pMap
     */
    public void setNotificationRouteMap(Map<String, List<EventReceiver>> pMap) {
        mNotifReceivers = pMap;
    }

    public void setEventLogger(EventReceiver pEventLogger) {
        mEventLogger = pEventLogger;
    }

    /**
     * Each registered key and receiver pair becomes one link whose guard is "#" plus the key. The
     * filter uses find, so a partial match is enough: the pattern "Pump" keeps "#PumpCtrl".
     * Receiver.fromEventReceiver also expands any router among the receivers.
     */
    public Set<EventLink> getLinks(Pattern pFilter) {
        Set<EventLink> links = new HashSet<EventLink>();

        for (Map.Entry<String, List<EventReceiver>> entry : mP2PReceivers.entrySet()) {
            for (EventReceiver r : entry.getValue()) {
                String guard = "#" + entry.getKey();
                if (pFilter == null || pFilter.matcher(guard).find()) {
                    links.add(new EventLink(Receiver.fromEventReceiver(r),
                            EventLink.Type.P2P, guard));
                }
            }
        }

        for (Map.Entry<String, List<EventReceiver>> entry : mNotifReceivers.entrySet()) {
            for (EventReceiver r : entry.getValue()) {
                String guard = "#" + entry.getKey();
                if (pFilter == null || pFilter.matcher(guard).find()) {
                    links.add(new EventLink(Receiver.fromEventReceiver(r),
                            EventLink.Type.NOTIF, guard));
                }
            }
        }
        return links;
    }

    protected Map<String, List<EventReceiver>> mP2PReceivers =
            new HashMap<String, List<EventReceiver>>();

    protected Map<String, List<EventReceiver>> mNotifReceivers =
            new HashMap<String, List<EventReceiver>>();

    /**
     * Zero-length array used only as the type argument for List.toArray.
     */
    private static final EventReceiver[] ARRAY = new EventReceiver[0];

    private final Logger mLogger = Logger.getLogger(getClass());

    /**
     * Optional; when null, events are not logged.
     */
    private EventReceiver mEventLogger;

}
