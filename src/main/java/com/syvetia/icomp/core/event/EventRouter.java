package com.syvetia.icomp.core.event;

/**
 * The interface to a service component implementing an event-router. The event-router is called from the service
 * container to route the given event to a designated slot, e.g. to another service.
 */
public interface EventRouter {
    /**
     * Route an event provided by the service-container. This event is to stored temporarily for possible further
     * processing and routing to external receivers or for storage. This method is called synchronously and may consume
     * the time required for synchronization and acceptance.
     *
     * @param pEvent
     *            The event received from outside the service-component.
     */
    void route(Event pEvent);
}
