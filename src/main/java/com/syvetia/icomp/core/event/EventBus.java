package com.syvetia.icomp.core.event;

/**
 * Represents an event-bus.
 */
public interface EventBus {
	/**
	 * Accepts an event for dispatching to all subscribers. If no subscribers can be found, the event needs to be
	 * dropped.
	 * 
	 * @param pEvent
	 *            The event to publish.
	 */
	void publish(Event pEvent);
}
