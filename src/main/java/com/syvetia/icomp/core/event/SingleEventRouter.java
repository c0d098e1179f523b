package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;

import java.util.HashMap;
import java.util.Map;

/** This is a special router for the case where there is only one
  * receiver of events per key.
  *
  */
public class SingleEventRouter
	extends AbstractMapListEventRouter
{
	/** Convert the given map of single receivers to a map of arrays
	  * of receivers.
	  *
	  * @param pReceivers the receivers
	  * @return a map with arrays of receivers
	  */
	private Map<String,EventReceiver[]> convert(Map<String,EventReceiver> pReceivers)
	{
		Assert.notNull(pReceivers, "The receivers may not be null.");
		Map<String, EventReceiver[]> map = new HashMap<String, EventReceiver[]>();
		
		for(Map.Entry<String, EventReceiver> e : pReceivers.entrySet()) {
			Assert.notNull(e.getKey(), "The receivers may not contain a null key.");
			Assert.notNull(e.getValue(), "No receiver may be a null receiver.");
			// Each single receiver becomes a one-element array, keeping one receiver per key.
			map.put(e.getKey(), new EventReceiver[] { e.getValue() });
		}
		
		return map;
	}
	
	/** Set the receivers for point-to-point events.
	  *
	  * @param pReceivers the receivers for this event router
	  */
	public void setPointToPointRouteMap(Map<String, EventReceiver> pReceivers)
	{
		// Null maps, keys or receivers fail in convert before anything is passed to the base
		// router.
		setPointToPointReceivers(convert(pReceivers));
	}

	/** Set the receivers for notification events.
	  *
	  * @param pReceivers the receivers for this event router
	  */
	public void setNotificationRouteMap(Map<String, EventReceiver> pReceivers)
	{
		// Uses the same conversion as the point-to-point map, so the same null checks apply.
		setNotificationReceivers(convert(pReceivers));
	}
}
