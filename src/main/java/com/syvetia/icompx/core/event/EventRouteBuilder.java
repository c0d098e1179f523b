package com.syvetia.icompx.core.event;

import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icompx.core.component.EventLink;

import java.util.Set;
import java.util.regex.Pattern;

/**
 * An EventRouteBuilder is responsible for routing incoming events to
 * the configured event-receivers. Active interconnections between
 * components represent wiring and should be handled by the
 * add...EventReceiver and remove...EventReceiver methods.
 */
public interface EventRouteBuilder
{
	/**
	 * Routes point-to-point events addressed to pTarget to the receiver.
	 */
	void addP2PEventReceiver( String pTarget, EventReceiver pReceiver );

	/**
	 * Routes notifications published by pSource to the receiver.
	 */
	void addNotifEventReceiver( String pSource, EventReceiver pReceiver );

	/**
	 * Returns whether a matching route was removed.
	 */
	boolean removeP2PEventReceiver( String pTarget, EventReceiver pReceiver );

	boolean removeNotifEventReceiver( String pSource, EventReceiver pReceiver );

	Set< EventLink > getLinks( Pattern pFilter );
}
