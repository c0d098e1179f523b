package com.syvetia.icomp.core.service;

import com.syvetia.icomp.core.util.Assert;

/**
 * This implementation of service controller describes a controller that starts
 * and stops all services upon its own {@link #doStart()} and {@link #doStop()}
 * method. Subclasses are defined with their specific way of starting and
 * stopping services by giving following methods:
 * {@link #startServices()} and {@link #stopServices()}.
 */
public abstract class AbstractServiceController extends AbstractService implements ServiceController {
    // Controller object and controller thread
    private ControllerThread mController;
    /**
     * Cleared only by controllerStopped, which join and doStart wait on.
     */
    private Thread mControllerThread;
    // The shutdown timeout
    private long mShutdownTimeout;
    // Lock for controller object
    private Object mControllerLock = new Object();

    /**
     * Set the shutdown timeout for the controller. This is the maximum time for
     * the thread controller to stop all working threads. When a stop request is
     * received, the stop method will wait during the specified amount of time
     * (in milliseconds) for the working thread to terminate. If the
     * controller does not stop in the maximum amount of time specified, then
     * a message is logged and the JVM will be forced to terminate using
     * System.exit(-1). Such an exit 
     * is a desperate scenario to avoid thread leaks and is subject to loss of 
     * information, like open ports that are not properly closed.
     * The default value is zero, which prohibits the shutdown timeout to occur.
     * 
     * @param pShutdownTimeout the shutdown timeout
     */
    public void setShutdownTimeout(long pShutdownTimeout) {
        Assert.isTrue(pShutdownTimeout >= 0, "The shutdown timeout must be positive."); //$NON-NLS-1$
        mShutdownTimeout = pShutdownTimeout;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.syvetia.icomp.core.service.AbstractService#isStarted()
     */
    @Override
    public boolean isStarted() {
        synchronized (mControllerLock) {
            // Started state follows the controller object, not the inherited flag, so it stays
            // true until the controller thread has finished.
            return mController != null;
        }
    }

    /**
     * Is the controller running ?
     *
     * @return true if running
     */
    protected boolean isRunning() {
        synchronized (mControllerLock) {
            // Throws if the controller is not present; only valid while the controller thread is
            // running.
            return mController.isRunning();
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see com.syvetia.icomp.core.service.AbstractService#doStart()
     */
    @Override
    protected void doStart() {
        // Created outside the lock so the already-started check and assignment happen atomically
        // under it.
        ControllerThread controller = new ControllerThread();
        synchronized (mControllerLock) {
            if (mController != null) {
                getLogger().info("The service controller is already started."); //$NON-NLS-1$
                return;
            }
            mController = controller;
            // Marked running before the thread starts so run does not see a stopped controller.
            mController.setRunning(true);
            mControllerThread = new Thread(mController, "ServiceControllerThread");
        }
        // The controller's own monitor is held while starting the thread so its notifyAll cannot
        // happen before this thread waits.
        synchronized (controller) {
            mControllerThread.start();
            try {
                while (controller.isRunning() && !controller.isStarted()) {
                    controller.wait();
                }
            } catch (InterruptedException e) {
                getLogger().warn("Startup interrupted.", e); //$NON-NLS-1$
            }
        }

        // Check controller status
        if (controller.isStarted() && controller.isRunning()) {
            return;
        }
        synchronized (mControllerLock) {
            // Wait for the controller thread to die
            while (mControllerThread != null) {
                try {
                    mControllerLock.wait();
                } catch (InterruptedException e) {
                    // ignore this
                }
            }
        }
        throw new RuntimeException(String.format("The service controller %s cannot be started.", getName())); //$NON-NLS-1$

    }

    /**
     * This method is invoked when the controller is being started. Subclasses
     * must implement its behaviour.
     *
     * @return true if controller as been properly started.
     */
    protected abstract boolean startServices();

    /**
     * {@inheritDoc}
     *
     * @see com.syvetia.icomp.core.service.AbstractService#doStop()
     */
    @Override
    protected void doStop() {
        // Read without the lock, so a controller that stops concurrently may already be gone when
        // joined.
        if (mController != null) {
            mController.setRunning(false);
            // A positive timeout means a controller that does not finish in time ends the whole
            // JVM with exit code -1.
            if (mShutdownTimeout > 0) {
                // Join with timeout to handle thread leaks
                join(mShutdownTimeout);
                synchronized (mControllerLock) {
                    if (isStarted()) {
                        // Still started after the timeout means controllerStopped never ran for
                        // this controller.
                        mControllerThread.interrupt();
                        getLogger().warn("Shutdown timeout. Force exit of controller."); //$NON-NLS-1$
                        System.exit(-1);
                    }
                }
            } else {
                join();
            }
        }
    }

    /**
     * The method is invoked when the controller is being stopped.
     *
     * @return true on success, false on failure
     */
    protected abstract boolean stopServices();

    /**
     * The service controller overloads this function to simply ask the controller
     * to stop and return immediately.
     */
    @Override
    protected void internalStop() {
        // Only the first caller sees the controller running and triggers beforeStop; later calls
        // while stopping do nothing.
        boolean wasRunning = false;
        synchronized (mControllerLock) {
            if (mController != null && mController.isRunning()) {
                // The controller is still running
                mController.setRunning(false);
                wasRunning = true;
            }
        }
        if (wasRunning) {
            // Ask subclasses to do some additional stuff to stop all services
            // immediately.
            beforeStop();
        }
    }

    /**
     * The stopped event is fired by {@link #controllerStopped}, once however the controller stops;
     * this hook, which stop() runs again after it, fires nothing more.
     */
    @Override
    protected void afterStop() {
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icomp.core.service.ServiceController#join()
     */
    @Override
    public void join() {
        synchronized (mControllerLock) {
            while (mControllerThread != null) {
                try {
                    mControllerLock.wait();
                } catch (InterruptedException e) {
                    // ignore this
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icomp.core.service.ServiceController#join(long)
     */
    @Override
    public void join(long pTimeOut) {
        long currentTime = System.currentTimeMillis();
        long endTime = currentTime + pTimeOut;
        synchronized (mControllerLock) {
            // Each wait is bounded by the remaining time, e.g. 5000 ms total after 3000 ms elapsed
            // waits at most 2000 ms more.
            while (mControllerThread != null && endTime > currentTime) {
                try {
                    mControllerLock.wait(endTime - currentTime);
                } catch (InterruptedException e) {
                    // ignore this
                }
                currentTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * This method should be called by the controller thread when it is stopped.
     * It will emit the correct controller messages, service messages.
     *
     * @param pController the controller notifying its status
     */
    void controllerStopped(ControllerThread pController) {
        boolean fire = false;
        synchronized (mControllerLock) {
            // A stale controller from an earlier start must not clear the current one.
            if (pController == mController) {
                mController = null;
                mControllerThread = null;
                mControllerLock.notifyAll();
                fire = true;
            }
        }
        if (fire) {
            // Listeners are notified outside the lock to avoid holding it while calling out.
            afterStop();
            fireServiceStopped();
        }
    }

    /**
     * The controller thread.
     */
    class ControllerThread implements Runnable {
        // True when controller started.
        private volatile boolean mStarted = false;
        // True when the controller thread is still running
        private volatile boolean mRunning = true;

        /*
         * (non-Javadoc)
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run() {
            try {
                mStarted = false;
                // A stop requested before the thread ran skips starting services altogether.
                if (mRunning && startServices()) {
                    synchronized (this) {
                        if (mRunning) {
                            // Only flag as started if no stop was requested
                            // while starting
                            mStarted = true;
                            this.notifyAll();
                        }
                        try {
                            // Sleeps until setRunning(false) notifies it or the thread is
                            // interrupted.
                            while (mRunning) {
                                this.wait();
                            }
                        } catch (InterruptedException e) {
                            // Interrupted: proceed to stop the services
                        }
                    }
                    // Stop
                    stopServices();
                }
            } finally {
                // Runs even if startServices or stopServices throws, so doStart and join waiters
                // are always released.
                synchronized (this) {
                    mRunning = false;
                    mStarted = false;
                    this.notifyAll();
                }
                // Notify stopped for the last time
                controllerStopped(this);
            }
        }

        /**
         * @return true if the controller is started, false if starting
         */
        public synchronized boolean isStarted() {
            return mStarted;
        }

        /**
         * @return true if running, false if stopped
         */
        public synchronized boolean isRunning() {
            return mRunning;
        }

        /**
         * Ask the controller to stop if set to false
         *
         * @param pRunning set running status
         */
        public synchronized void setRunning(boolean pRunning) {
            mRunning = pRunning;
            notifyAll();
        }
    }

}
