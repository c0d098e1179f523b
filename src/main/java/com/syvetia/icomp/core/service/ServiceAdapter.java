package com.syvetia.icomp.core.service;

/**
 * Adapter for easy implementation of the {@link ServiceListener} interface.
 */
public abstract class ServiceAdapter implements ServiceListener {
    /**
     * Protected so only subclasses, which override just the events they need, can be created.
     */
    protected ServiceAdapter() {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.syvetia.icomp.core.service.ServiceListener#serviceStarted
     * (com.syvetia.icomp.core.service.Service)
     */
    @Override
    public void serviceStarted(Service pService) {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.syvetia.icomp.core.service.ServiceListener#serviceStopped
     * (com.syvetia.icomp.core.service.Service)
     */
    @Override
    public void serviceStopped(Service pService) {
    }
}
