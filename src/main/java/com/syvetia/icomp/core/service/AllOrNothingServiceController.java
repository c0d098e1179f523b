package com.syvetia.icomp.core.service;

import ch.lambdaj.Lambda;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ListIterator;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * Implementation of a service controller that will stop if any of the services
 * is stopped. As long as all services are started, the controller will
 * still be running. If one of the services fail to start then all other services
 * will be stopped and the controller will not be able to start either.
 * </p>
 * <p>
 * This controller may hold several types of services. The controller being
 * first and foremost a service it own a name that can be used for monitoring.
 * </p>
 * <p>
 * Services are started in the order of the service set and stopped in the
 * reverse order.
 * </p>
 * <p>
 * Services can only be added or removed while the controller is stopped.
 * </p>
 */
public class AllOrNothingServiceController extends AbstractServiceController implements ServiceListener, ServiceListHolder {
    // The list of services started by the controller
    private Set<Service> mServices = new SortedServiceSet();
    // The services whose stop is expected
    private Collection<Service> mStoppables = new ArrayList<Service>();

    /**
     * Create a new instance. The default name of the controller is
     * "controller".
     */
    public AllOrNothingServiceController() {
        setName("controller"); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icomp.core.service.ServiceListener#serviceStarted
     * (com.syvetia.icomp.core.service.Service)
     */
    @Override
    public void serviceStarted(Service pService) {
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icomp.core.service.ServiceListener#serviceStopped
     * (com.syvetia.icomp.core.service.Service)
     */
    @Override
    public void serviceStopped(Service pService) {
        Logger logger = getLogger();
        // Both branches stop the controller; this list only chooses the log level.
        if (!mStoppables.contains(pService)) {
            logger.warn("Service %s unexpectedly stopped. Stopping all other services.", pService.getName()); //$NON-NLS-1$
        } else {
            logger.info("Service %s stopped. Stopping all other services.", pService.getName()); //$NON-NLS-1$
        }
        // Internal stop
        internalStop();
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icomp.core.service.ServiceListHolder#getServices()
     */
    @Override
    public Collection<Service> getServices() {
        return mServices;
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icomp.core.service.ServiceListHolder#setServices(java.util.Set)
     */
    @Override
    public void setServices(Set<Service> pServices) {
        Assert.notNull(pServices, "The service list may not be null."); //$NON-NLS-1$
        for (Service service : pServices) {
            Assert.notNull(service, "The service list may not contain null."); //$NON-NLS-1$
        }
        mServices = pServices;
    }

    /**
     * Set the list of services whose stop is expected. The stop of such a
     * service is logged as information, the stop of any other service as a
     * warning. In both cases all other services are stopped. The default value
     * for this list is empty.
     * 
     * @param pStoppables the stoppables to set
     */
    public void setStoppables(Collection<Service> pStoppables) {
        mStoppables = pStoppables;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.syvetia.icomp.core.service.ServiceHolder#addService
     * (com.syvetia.icomp.core.service.Service, boolean)
     */
    @Override
    public boolean addService(Service pService, boolean pCritical) {
        if (isStarted()) {
            throw new IllegalStateException("The controller must be stopped to accept new services."); //$NON-NLS-1$
        }
        // Adding to the current set, which may be the one passed to setServices and shared with
        // the caller.
        return mServices.add(pService);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.syvetia.icomp.core.service.ServiceHolder#removeService
     * (com.syvetia.icomp.core.service.Service)
     */
    @Override
    public void removeService(Service pService) {
        if (isStarted()) {
            throw new IllegalStateException("The controller must be stopped to accept new services."); //$NON-NLS-1$
        }
        mServices.remove(pService);
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icomp.core.service.AbstractServiceController#startServices()
     */
    @Override
    protected boolean startServices() {
        Logger logger = getLogger();
        logger.info("Controller %s : Services will be started in this order : %s.", getName(), //$NON-NLS-1$
                StringUtils.join(Lambda.extract(mServices, Lambda.on(Service.class).getName()), ",")); //$NON-NLS-1$
        boolean failure = false;
        for (Service service : mServices) {
            // A stop requested during startup ends the loop early without being treated as a
            // failure.
            if (!isRunning()) {
                break;
            }
            // Registered before starting so a service that stops right after starting still
            // notifies the controller.
            service.addServiceListener(this);
            if (!service.isStarted()) {
                try {
                    service.start();
                } catch (Exception e) {
                    logger.error("Unexpected error while starting service %s.", e, service.getName()); //$NON-NLS-1$
                }
                if (!service.isStarted()) {
                    logger.warn("Start of service %s failed.", service.getName()); //$NON-NLS-1$
                    failure = true;
                    // The first failed start stops the sequence; later services are not started.
                    break;
                }
            } else {
                logger.info("Skipping service %s as it is already started.", service.getName()); //$NON-NLS-1$
            }
        }
        if (failure) {
            logger.warn("Some services could not be started. " //$NON-NLS-1$
                    + "Stopping."); //$NON-NLS-1$
            // Notify the subclass that this is a failure so as to stop
            // everything immediately
            beforeStop();
            // Stops already started services in reverse order before reporting failure.
            stopServices();
        }
        return !failure;
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icomp.core.service.AbstractServiceController#stopServices()
     */
    @Override
    protected boolean stopServices() {
        Logger logger = getLogger();
        // A copy so the set is walked backwards regardless of its own iterator.
        ArrayList<? extends Service> s = new ArrayList<Service>(mServices);
        ListIterator<? extends Service> i = s.listIterator(s.size());
        while (i.hasPrevious()) {
            final Service service = i.previous();
            // Removed before stopping so the stop this controller requests does not call back into
            // serviceStopped.
            service.removeServiceListener(this);
            if (service.isStarted()) {
                try {
                    service.stop();
                } catch (Exception e) {
                    logger.error("Unexpected error while stopping service %s.", e, service.getName()); //$NON-NLS-1$
                }
            } else {
                logger.info("Skipping service %s as it is already stopped.", service.getName()); //$NON-NLS-1$
            }
        }
        return true;
    }
}
