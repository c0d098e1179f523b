package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes request events to a single receiver chosen by the event's operation name.
 */
public class RequestEventRouter
	extends AbstractEventRouter
{
	/** Set the receivers for this event router, keyed by operation.
	  *
	  * @param pReceivers the receivers for this event router
	  */
	public void setOperationRouteMap(Map<String, EventReceiver> pReceivers)
	{
		Assert.notNull(pReceivers, "The receivers may not be null.");
		
		// The whole map is replaced, so earlier routes do not survive a second call.
		mOperationReceivers = new HashMap<String, EventReceiver[]>();
		for(Map.Entry<String, EventReceiver> e : pReceivers.entrySet()) {
			Assert.notNull(e.getKey(), "The receivers may not contain a null key.");
			Assert.notNull(e.getValue(), "No receiver may be a null receiver.");
			// Each receiver is wrapped in a one-element array to fit the array form the base
			// router expects.
			mOperationReceivers.put(e.getKey(), new EventReceiver[] { e.getValue() });
		}
	}
	
	/** Return the receivers registered for the operation of a request
	  * event. Events that are not request events get no receivers.
	  *
	  * @param pEvent the event for which to get the receivers.
	  * @return the receivers, an empty array, or null if no receiver is
	  *         registered for the operation.
	  */
	@Override
	protected EventReceiver[] getEventReceivers(Event pEvent)
	{
		// An operation with no route yields null rather than the empty array, so callers see two
		// distinct "no receiver" results.
		return pEvent instanceof RequestEvent ? mOperationReceivers.get(((RequestEvent)pEvent).getOperation()) : NO_EVENT_RECEIVERS;
	}

	private Map<String, EventReceiver[]>  mOperationReceivers = new HashMap<String, EventReceiver[]>();
}
