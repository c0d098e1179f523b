package com.syvetia.icomp.core.event;

/**
 * The interface to a service component implementing an event-receiver. The event-receiver receives events the container
 * instance calls on it.
 */
public interface EventReceiver {
	/**
	 * Receive an event provided by the service-container. This event is to be handled and processed by the service
	 * component. This method is called synchronously and may consume the time required for synchronization and
	 * acceptance.
	 * 
	 * @param pEvent
	 *            The event received from outside the service-component.
	 */
	void receive(Event pEvent);
}
