package com.syvetia.icomp.core.service;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.core.util.handler.ExceptionHandler;
import com.syvetia.icomp.core.util.handler.ExceptionHandlers;

/**
 * <p>
 * Implementation of iComp abstract service that takes care of logging basic
 * information as well as requesting start and stop to be done synchronously.
 * The name of the service is used for logging.
 * </p>
 */
public abstract class AbstractService extends AbstractServiceSupport {
    /**
     * The logger used by the service.
     */
    private final Logger mLogger = Logger.getLogger(getClass());

    /**
     * Whether the service is started
     */
    private boolean mStarted = false;

    /**
     * The name of the service (should be unique within the context it is used).
     */
    private String mName;

    /**
     * The exception handler to use when an exception is encountered.
     */
    private ExceptionHandler mExceptionHandler;
    
    /**
     * The category of the service.
     */
    private Category mCategory = Category.IO;

    /**
     * Create a new instance.
     */
    protected AbstractService() {
        // Every service starts with the default handler, so getExceptionHandler never returns
        // null.
        mExceptionHandler = ExceptionHandlers.DEFAULT;
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icomp.core.service.Service#getName()
     */
    @Override
    public String getName() {
        return mName;
    }

    /**
     * Set the name of the service. A service cannot have its name changed once
     * it has been started.
     * 
     * @param pName
     *            the new name of the service
     */
    public void setName(String pName) {
        Assert.state(!isStarted(), "The service has already been started.");
        Assert.notNull(pName, "The name cannot be null.");
        getLogger().debug("Setting name of this service to %s.", pName);
        mName = pName;
    }

    /**
     * Return the exception handler used by the service.
     * 
     * @return the exception handler
     */
    public ExceptionHandler getExceptionHandler() {
        return mExceptionHandler;
    }

    /**
     * Set the exception handler to use in this service.
     * 
     * @param pExceptionHandler
     *            the exception handler to use.
     */
    public void setExceptionHandler(ExceptionHandler pExceptionHandler) {
        Assert.notNull(pExceptionHandler, "The exception handler may not be null.");
        mExceptionHandler = pExceptionHandler;
    }
    
    /*
     * (non-Javadoc)
     * @see com.syvetia.icomp.core.service.Service#isStarted()
     */
    @Override
    public boolean isStarted() {
        return mStarted;
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icomp.core.service.Service#start()
     */
    @Override
    public synchronized void start() {
        // Repeated start calls are no-ops while started.
        if (isStarted()) {
            // Already started
            return;
        }
        Assert.notNull(getName(), "The name cannot be null when starting."); //$NON-NLS-1$
        getLogger().info("Starting service %s.", getName()); //$NON-NLS-1$
        try {
            beforeStart();
            doStart();
        } catch (Exception e) {
            // A failure in beforeStart or doStart leaves the service not started, and no started
            // event is fired.
            getExceptionHandler().handle(this, "Service %s cannot be started.", e, getName()); //$NON-NLS-1$
            return;
        }
        // Set only after doStart succeeds, before afterStart, so listeners notified in afterStart
        // already see the service as started.
        mStarted = true;
        getLogger().info("Service %s started.", getName()); //$NON-NLS-1$
        try {
            // An afterStart failure is logged but the service remains started.
            afterStart();
        } catch (Exception e) {
            getExceptionHandler().handle(this, "'afterStart' hook of service %s threw exception. Ignored.", e,
                    getName()); //$NON-NLS-1$
        }
    }

    /**
     * This method is called just before starting the internal service logic.
     * Subclasses may override it to add more pre-processing handling.
     * 
     * @throws Exception if it cannot be started
     */
    protected void beforeStart() throws Exception {
    }

    /**
     * This method may be overridden to define the behavior of the service at
     * start-time.
     *
     * @exception Exception if it cannot be started
     */
    protected abstract void doStart() throws Exception;

    /*
     * (non-Javadoc)
     * @see com.syvetia.icomp.core.service.Service#getCategory()
     */
    @Override
    public Category getCategory() {
        return mCategory;
    }
    
    /**
     * Set the category for this service.
     * 
     * @param pCategory the category to set
     */
    public final void setCategory(Category pCategory) {
        mCategory = pCategory;
    }
    
    /**
     * Hook to be called when the service has been started, used internally to
     * signal the controller which started this service that it is started.
     * Subclasses may add more actions here when they are started.
     */
    protected void afterStart() {
        fireServiceStarted();
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.syvetia.icomp.core.service.Service#stop()
     */
    @Override
    public synchronized void stop() {
        if (isStarted()) {
            getLogger().info("Stopping service %s.", getName()); //$NON-NLS-1$
            try {
                beforeStop();
            } catch (Exception e) {
                getExceptionHandler().handle(this, "'beforeStop' hook of service %s threw exception. Ignored.", e,
                        getName()); //$NON-NLS-1$
            }
            try {
                // A doStop failure still marks the service stopped below, so stop always ends with
                // isStarted false for this base class.
                doStop();
            } catch (Exception e) {
                getExceptionHandler().handle(this, "Problem while stopping service %s.", e, getName()); //$NON-NLS-1$
            }
            // Cleared before afterStop so stopped listeners see the service as stopped.
            mStarted = false;
            try {
                afterStop();
                getLogger().info("Service %s successfully stopped.", getName()); //$NON-NLS-1$
            } catch (Exception e) {
                getExceptionHandler().handle(this, "'afterStop' hook of service %s threw exception. Ignored.", e,
                        getName()); //$NON-NLS-1$
            }
        }
    }

    /**
     * This method is invoked the first thing, before the service is attempted to
     * be stopped. Subclasses may override this to add some logic. The default
     * implementation does nothing.
     */
    protected void beforeStop() {
    }

    /**
     * Abstract method that will be called to stop the service. This method may
     * fail at doing its job and raise an exception. This does not mean that the
     * service will stay in an unstoppable state. In particular, calling the
     * {@link #isStarted()} after this method may return false.
     * 
     * @exception Exception
     *                in case of error
     */
    protected abstract void doStop() throws Exception;

    /**
     * Hook called after the logical stop is done, used internally to signal
     * the controller that this service is stopped. Subclasses may override this
     * when useful. The default implementation just fires the required listeners.
     */
    protected void afterStop() {
        fireServiceStopped();
    }

    /**
     * Stop the service without user intervention. The controller will simply
     * consider that this service stopped and invoke appropriate
     * stop methods.
     */
    protected void internalStop() {
        // Not synchronized like stop, and runs afterStop without beforeStop or doStop, since the
        // service itself is already finishing.
        if (mStarted) {
            getLogger().info("Service %s stops on internal request.", getName()); //$NON-NLS-1$
            mStarted = false;
            try {
                afterStop();
            } catch (Exception e) {
                getExceptionHandler().handle(this, "'afterStop' hook of service %s threw exception. Ignored.", e,
                        getName()); //$NON-NLS-1$
            }
        }
    }

    /**
     * The hash code of the service is the name hash-code (since the name is
     * unique for all iComp services in the context it is used).
     * 
     * @return the hash code of the service
     */
    @Override
    public int hashCode() {
        String n = getName();
        // Consistent with equals only while the name does not change; changing the name is refused
        // once started.
        return n == null ? super.hashCode() : n.hashCode();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object pOther) {
        if (pOther == this) {
            return true;
        }
        if (pOther == null) {
            return false;
        }
        if (getClass() != pOther.getClass()) {
            return false;
        }
        String n = getName();
        // Two distinct instances without names are never equal.
        return n == null ? false : n.equals(((Service) pOther).getName());
    }

    /**
     * Return the logger to use in the service.
     *
     * @return the logger
     */
    public Logger getLogger() {
        return mLogger;
    }
}
