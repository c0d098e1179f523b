/*
 * Builds value snapshots of event receivers for printing a component system's event map. Each
 * receiver object gets a stable integer id, a display name and a Type taken from its runtime
 * class, and, for EventRouteBuilder instances, its links. A shared set of already expanded ids
 * means each router's links are fetched once until resetCache runs, which ends the recursion when
 * routes form cycles. The regex filter set by the String overload is static state that later calls
 * also use.
 */
package com.syvetia.icompx.core.component;

import com.syvetia.icomp.comm.notif.NotifChannelReceiver;
import com.syvetia.icomp.comm.notif.NotifChannelSender;
import com.syvetia.icomp.core.component.Component;
import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.XStreamCompatible;
import com.syvetia.icomp.core.event.ActiveEventQueue;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.core.event.EventRouteBuilder;

import java.util.Collection;
import java.util.HashSet;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

/**
 * Utility class to print the event map of a ComponentSystem.
 */
@ParameterCompatible(XStreamCompatible.class)
public class Receiver {

    public enum Type {
        COMPONENT,
        CHANNEL,
        QUEUE,
        UNKNOWN,
    }

    /**
     * Weak keys let receivers be garbage-collected. While a receiver stays reachable, lookups for
     * it return the same id.
     */
    private static final WeakHashMap<Object, Integer> RECEIVERS_ID =
            new WeakHashMap<Object, Integer>();

    /**
     * Last id issued, so the first id is 1. resetCache does not reset it, so ids stay unique
     * across resets.
     */
    private static Integer theCounter = new Integer(0);

    /**
     * Ids whose links have already been fetched. resetCache clears it.
     */
    private static final HashSet<Integer> IDS = new HashSet<Integer>();

    /**
     * Compiled filter for getLinks; null keeps all links. It stays in effect for later calls until
     * it is replaced or reset.
     */
    private static Pattern theFilter = null;

    public static synchronized void resetCache() {
        IDS.clear();
        theFilter = null;
    }

    /**
     * Example: the first call for router A returns 1, a first call for B returns 2, and A again
     * returns 1.
     */
    private static synchronized Integer getId(Object pEventReceiver) {
        Integer id = RECEIVERS_ID.get(pEventReceiver);
        if (id == null) {
            theCounter++;
            RECEIVERS_ID.put(pEventReceiver, theCounter);
            return theCounter;
        } else {
            return id;
        }
    }

    public static Receiver fromEventReceiver(EventReceiver pEventReceiver) {
        return fromEventReceiver(pEventReceiver, true);
    }
    
    public static Receiver fromEventReceiver(EventReceiver pEventReceiver, String pFilter) {
        // Cleared first, so a null or empty filter drops any filter left by an earlier call.
        theFilter = null;
        if (pFilter != null && pFilter.length() > 0) {
            theFilter = Pattern.compile(pFilter);
        }
        return fromEventReceiver(pEventReceiver, true);
    }
    
    public static Receiver fromEventReceiverNoLinks(Object pEventReceiver) {
        return fromEventReceiver(pEventReceiver, false);
    }

    private static Receiver fromEventReceiver(Object pEventReceiver, boolean pLinks) {
        Integer id = getId(pEventReceiver);
        String name = "";
        // Name stays "" for objects of none of these types. A Component is named before the
        // channel checks are tried.
        if (pEventReceiver instanceof Component) {
            name = ((Component) pEventReceiver).getName();
        } else if (pEventReceiver instanceof NotifChannelSender) {
            name = ((NotifChannelSender) pEventReceiver).getChannel();
        } else if (pEventReceiver instanceof NotifChannelReceiver) {
            name = ((NotifChannelReceiver) pEventReceiver).getChannel();
        } else if (pEventReceiver instanceof Service) {
            name = ((Service) pEventReceiver).getName();
        }
        Collection<EventLink> links = null;
        if (pLinks && pEventReceiver instanceof EventRouteBuilder) {
            boolean getlinks = true;
            synchronized (Receiver.class) {
                // Test-and-add happens under the class lock, so only the first call for an id
                // fetches links. Later calls get null links even for a router.
                if (IDS.contains(id) == false) {
                    IDS.add(id);
                } else {
                    getlinks = false;
                }
            }
            if (getlinks) {
                Logger.getLogger(Receiver.class).warn("Getting links for id %d, name %s.",
                        id, name);
                // getLinks calls back into fromEventReceiver for each linked receiver. The
                // recursion ends because each router id is expanded only once.
                links = ((EventRouteBuilder) pEventReceiver).getLinks(theFilter);
            }
        }
        Type type = Type.UNKNOWN;
        // A sender is checked before Component, so an object that is both is typed CHANNEL. A
        // NotifChannelReceiver gets a channel name above but stays UNKNOWN here.
        if (pEventReceiver instanceof NotifChannelSender) {
            type = Type.CHANNEL;
        } else if (pEventReceiver instanceof Component) {
            type = Type.COMPONENT;
        } else if (pEventReceiver instanceof ActiveEventQueue) {
            type = Type.QUEUE;
        }
        Receiver receiver =
                new Receiver(id, pEventReceiver.getClass().getSimpleName(), name, type, links);
        return receiver;
    }

    private final Integer mId;

    private final String mClassName;

    private final String mName;

    private final Collection<EventLink> mLinks;

    private final Type mType;

    /**
     * Every field stays null, so equals returns false for this instance even when compared with
     * itself.
     */
    public Receiver() {
        mId = null;
        mName = null;
        mClassName = null;
        mLinks = null;
        mType = null;
    }

    private Receiver(Integer pId, String pClassName, String pName,
            Type pType, Collection<EventLink> pLinks) {
        mId = pId;
        mClassName = pClassName;
        mName = pName;
        mType = pType;
        mLinks = pLinks;
    }

    @Override
    public int hashCode() {
        return mId.hashCode();
    }

    /**
     * Equality is by id alone, so two snapshots of one receiver are equal even if only one carries
     * links.
     */
    @Override
    public boolean equals(Object pObj) {
        if (pObj == null) {
            return false;
        } else if (getClass() != pObj.getClass()) {
            return false;
        } else {
            if (mId != null) {
                return mId.equals(((Receiver) pObj).mId);
            }
        }
        return false;
    }

    public Integer getId() {
        return mId;
    }

    public String getClassName() {
        return mClassName;
    }

    public String getName() {
        return mName;
    }

    public Type getType() {
        return mType;
    }

    public Collection<EventLink> getLinks() {
        return mLinks;
    }
}
