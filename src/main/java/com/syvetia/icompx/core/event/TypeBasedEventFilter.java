/*
 * Forwards an event to a single receiver only when its class is assignable to at least one
 * configured type, and exposes that wiring as EventLinks. The add methods set the receiver plus
 * the link kind, and the remove methods clear it only when both receiver and kind match. getLinks
 * reports one link per configured type. setTypes accumulates the types that both receive and
 * getLinks use.
 */
package com.syvetia.icompx.core.event;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icompx.core.component.EventLink;
import com.syvetia.icompx.core.component.Receiver;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Implements an event receiver that just forwards the event payload to its event receiver if its type is the subclass of
 * one of the given type entries. Only one receiver is allowed.
 */
public class TypeBasedEventFilter implements DynamicEventReceiver
{
    @Override
    public void receive( Event pEvent )
    {
        for ( Class< ? extends Event > t : mTypes )
        {
            // The return stops after the first match, so an event matching several types, such as
            // a subclass and its parent both configured, is delivered once.
            if ( t.isAssignableFrom( pEvent.getClass() ) )
            {
                mEventReceiver.receive( pEvent );
                return;
            }
        }
    }

    @Override
    public void addP2PEventReceiver( String pTarget, EventReceiver pReceiver )
    {
        // Re-adding the same receiver instance passes; a different one is rejected while any
        // receiver is set.
        Assert.isTrue( mEventReceiver == null || pReceiver == mEventReceiver, "Multiple receivers are not allowed for %s", getClass() );
        setEventReceiver( pReceiver );
        // Assigned after setEventReceiver, which resets the kind to ALL.
        mType = EventLink.Type.P2P;
    }
    
    @Override
    public void addNotifEventReceiver( String pSource, EventReceiver pReceiver )
    {
        Assert.isTrue( mEventReceiver == null || pReceiver == mEventReceiver, "Multiple receivers are not allowed for %s", getClass() );
        setEventReceiver( pReceiver );
        mType = EventLink.Type.NOTIF;
    }

    @Override
    public boolean removeP2PEventReceiver( String pTarget, EventReceiver pReceiver )
    {
        // Receivers are compared by identity, and the kind must match: a receiver added as P2P is
        // not removed by removeNotifEventReceiver.
        if ( mEventReceiver == pReceiver && mType == EventLink.Type.P2P )
        {
            setEventReceiver( null );
            return true;
        }
        return false;
    }

    @Override
    public boolean removeNotifEventReceiver( String pSource, EventReceiver pReceiver )
    {
        if ( mEventReceiver == pReceiver && mType == EventLink.Type.NOTIF )
        {
            setEventReceiver( null );
            return true;
        }
        return false;
    }

    /**
     * Sets the receiver of the event.
     * 
     * @param pEventReceiver The receiver
     */
    public void setEventReceiver( EventReceiver pEventReceiver )
    {
        mEventReceiver = pEventReceiver;
        mType = EventLink.Type.ALL;
    }

    /**
     * Sets the event types to filter.
     * 
     * @param pTypes the types to subscribe
     */
    public void setTypes( List< Class< ? extends Event > > pTypes )
    {
        // Adds to earlier types instead of replacing them; duplicates collapse in the set.
        mTypes.addAll( pTypes );
    }

    @Override
    public Set< EventLink > getLinks( Pattern pFilter )
    {
        Set< EventLink > links = new HashSet< EventLink >();
        for ( Class< ? extends Event > c : mTypes )
        {
            // The guard is a dot plus the simple class name, e.g. .ErrorEvent for a class
            // ErrorEvent. The pattern only has to occur somewhere in it, and a null pattern keeps
            // every type.
            String guard = "." + c.getSimpleName();
            if ( pFilter == null || pFilter.matcher( guard ).find() )
            {
                links.add( new EventLink( Receiver.fromEventReceiver( mEventReceiver ), mType, guard ) );
            }
        }
        return links;
    }

    private EventReceiver mEventReceiver;

    private EventLink.Type mType = EventLink.Type.ALL;
    /** The subscribed event types. */
    private final HashSet< Class< ? extends Event > > mTypes = new HashSet< Class< ? extends Event > >();

}
