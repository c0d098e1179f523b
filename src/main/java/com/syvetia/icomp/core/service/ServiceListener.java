package com.syvetia.icomp.core.service;

/**
 * Receives start and stop notifications for a service, each with the service concerned.
 */
public interface ServiceListener {
    /**
     * Notifies the component about a change of the services state.
     */
    public void serviceStarted(Service pService);

    /**
     * Notifies the component about a change of the services state.
     */
    public void serviceStopped(Service pService);
}
