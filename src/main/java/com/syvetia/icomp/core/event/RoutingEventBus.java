package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

/**
 * This class represents an event bus that uses a router to send events.
 * Events published on the bus are handed to the router, which determines
 * where the event should end up.
 *
 */
public class RoutingEventBus
	implements EventBus
{
	/** The logger used to warn about events that cannot be routed.
	  */
	protected static final Logger LOGGER = Logger.getLogger();
		
	/** Set the router used to send events.
	  * This method must be called before events can be routed.
	  *
	  * @param pRouter the event router
	  */
	public void setEventRouter(EventRouter pRouter)
	{
		// A null router is rejected here, but publishing before this is called only logs a
		// warning.
		Assert.notNull(pRouter, "The router may not be null.");
		mRouter = pRouter;
	}

	/** Send an event through the event bus. The behavior of the event
	  * routed is dependent on the concrete router set.
	  *
	  * @param pEvent the event to send.
	  */
	public void publish(Event pEvent)
	{
		Assert.notNull(pEvent, "The event may not be null.");
		// Without a router the event is lost after the warning; no exception reaches the caller.
		if (mRouter == null)
			LOGGER.warn("Router was null when trying to send event: %s.", pEvent);
		else
			mRouter.route(pEvent);
	}

	private EventRouter mRouter;
}
