package com.syvetia.icomp.core.event;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Routes events to every receiver mapped to the event's class, any superclass or any interface it
 * implements.
 */
public class TypeBasedEventRouter
	extends AbstractEventRouter
{
	/** Set the receivers for this event router.
	  *
	  * @param pMap the map with the key as class the receiver as value
	  */
	public void setEventReceiverMap(Map<Class<?>, EventReceiver> pMap)
	{
		mMap = pMap;
        // Cached lookups were built from the old map and must be discarded.
        mCache.clear();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.syvetia.icomp.core.event.AbstractEventRouter#getEventReceivers(com.syvetia.icomp.core.event.Event)
	 */
	@Override
	protected EventReceiver[] getEventReceivers(Event pEvent)
	{
		// Results are cached per concrete event class, not per event.
		EventReceiver[] result = mCache.get(pEvent.getClass());
		
		if (result == null) {
			Set<EventReceiver> ers = new HashSet<EventReceiver>();
			addEventReceivers(ers, pEvent.getClass());
			// Each receiver appears once even when mapped under several types the class shares.
			result = ers.isEmpty() ? NO_EVENT_RECEIVERS : ers.toArray(new EventReceiver[ers.size()]);
			mCache.put(pEvent.getClass(), result);
		}
		
		return result;
	}
	
	/** Add the event receivers for this class, its interfaces and its
	  * superclasses to the given set.
	  *
	  * @param pSet the set to add the event receivers to.
	  * @param pClass the class whose receivers are added
	  */
	private void addEventReceivers(Set<EventReceiver> pSet, Class<?> pClass)
	{
		// Stops the walk after Object and for interfaces, whose superclass is null.
		if (pClass == null)
			return;
		
		EventReceiver er = mMap.get(pClass);
		if (er != null)
			pSet.add(er);
		
		// Interfaces are walked recursively so that super-interfaces are also matched.
		for(Class<?> iface : pClass.getInterfaces())
			addEventReceivers(pSet, iface);
		
		addEventReceivers(pSet, pClass.getSuperclass());
	}
    
	/** The mapping between classes and receivers.
	  */
	private Map<Class<?>, EventReceiver> mMap;
    
    	/** The cache for quick lookup of event receivers.
  	  */
	private Map<Class<?>, EventReceiver[]> mCache = new HashMap<Class<?>, EventReceiver[]>();
}
