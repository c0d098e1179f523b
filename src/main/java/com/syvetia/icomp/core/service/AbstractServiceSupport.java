package com.syvetia.icomp.core.service;

import com.syvetia.icomp.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Support for implementation of basic service interface capabilities: they get
 * extended with listener capabilities and listener callback mechanism.
 */
public abstract class AbstractServiceSupport implements Service {
    // The event listener instances of service listener
    private List<ServiceListener> mListeners = new ArrayList<ServiceListener>();

    /**
     * Ask for an array of all registered listeners
     *
     * @return an array containing the listeners
     */
    protected ServiceListener[] getServiceListeners() {
        ServiceListener[] listeners;
        synchronized (mListeners) {
            // A copy is taken so listeners can add or remove listeners while being notified
            // without concurrent modification.
            listeners = mListeners.toArray(new ServiceListener[mListeners.size()]);
        }
        return listeners;
    }

    /**
     * Function to fire started event
     */
    protected void fireServiceStarted() {
        for (ServiceListener l : getServiceListeners()) {
            l.serviceStarted(this);
        }
    }

    /**
     * Function to fire stopped event
     */
    protected void fireServiceStopped() {
        for (ServiceListener l : getServiceListeners()) {
            l.serviceStopped(this);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icomp.core.service.Service#addServiceListener
     * (com.syvetia.icomp.core.service.ServiceListener)
     */
    @Override
    public void addServiceListener(ServiceListener pListener) {
        if (pListener instanceof ServiceController) {
            // We want to add an iComp module to a controller
            Logger.getLogger(Service.class).info("Attached service %s to controller %s", getName(), //$NON-NLS-1$
                    ((ServiceController) pListener).getName()); //$NON-NLS-1$
        }
        synchronized (mListeners) {
            if (pListener != null) {
                // The same listener is registered at most once, by equals.
                if (!mListeners.contains(pListener)) {
                    mListeners.add(pListener);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icomp.core.service.Service#removeServiceListener
     * (com.syvetia.icomp.core.service.ServiceListener)
     */
    @Override
    public void removeServiceListener(ServiceListener pListener) {
        synchronized (mListeners) {
            if (pListener != null) {
                mListeners.remove(pListener);
            }
        }
    }
}
