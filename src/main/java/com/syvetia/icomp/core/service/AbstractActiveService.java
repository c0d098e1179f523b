package com.syvetia.icomp.core.service;

import com.syvetia.icomp.core.event.ActiveObject;
import com.syvetia.icomp.core.event.ActiveObjectUtils;

/**
 * <p>
 * Base implementation for objects of the framework that are active. An
 * active object is an instance of a class that play the role of an event
 * consumer that will actively process requests on the incoming queue through
 * a separate thread it controls. This class provides the needed support for
 * an active object:
 * </p>
 * <ul>
 * <li>It implements the {@link java.lang.Runnable} interface:
 * to make the query processing concurrent, any active object should be executed
 * through its {@link #run()} method. This can be achieved by the framework,
 * which will be responsible of starting it in a separate thread. The
 * implementation of an active object must thus pay attention to avoid memory
 * inconsistencies and provide a thread-safe implementation.</li>
 * <li>The {@link #start()} method must be called on the active object, which
 * is responsible of creating and starting a separate thread as needed. If this
 * is not done, or if the thread could not be started, then the service will
 * not be operational and no event will be processed.</li>
 * <li>Conversely, {@link #stop()} must be called to terminate the separate
 * thread that was started upon {@link #start()}. Stopping the service will
 * result on the termination of the {@link #run()} method.</li>
 * </ul>
 * <p>
 * This class has a passive mode, which can be set at runtime, and which cause
 * the service to not start its thread. In that case, the service will
 * process objects directly upon receiving them.
 * </p>
 */
public abstract class AbstractActiveService extends AbstractService implements Runnable, ActiveObject {
    /**
     * The time in milliseconds during which the stop method will wait for the
     * thread to stop before reporting that it is not yet stopped.
     */
    private static final long WAIT_STOP_TIME = 5000;

    // The current thread processing events
    private Thread mThread;

    // The thread lock
    private Object mThreadLock = new Object();

    // Whether the service runs passive (i.e. without a thread)
    private boolean mPassive;

    /**
     * {@inheritDoc}
     *
     * @see com.syvetia.icomp.core.service.AbstractService#doStart()
     */
    @Override
    protected final void doStart() {
        // In passive mode no thread is created and objects are processed directly by receive.
        if (!mPassive) {
            synchronized (mThreadLock) {
                mThread = new Thread(this, getName());
                // Non-daemon, so a running service keeps the JVM alive until it is stopped.
                mThread.setDaemon(false);
                mThread.start();
            }
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see com.syvetia.icomp.core.service.AbstractService#doStop()
     */
    @Override
    protected void doStop() throws Exception {
        if (!mPassive) {
            synchronized (mThreadLock) {
                // Interrupting the thread breaks a blocked queue poll; the queue service overrides
                // this with its stop object or flag.
                mThread.interrupt();
            }
        }
    }

    /**
     * Get the thread that is currently processing events.
     *
     * @return the current thread
     */
    protected Thread getThread() {
        return mThread;
    }

    /**
     * Do we run passive ?
     *
     * @return passive status
     */
    public boolean isPassive() {
        return mPassive;
    }

    /**
     * Change the passive status
     *
     * @param pPassive passive status
     */
    public void setPassive(boolean pPassive) {
        mPassive = pPassive;
    }

    /**
     * Waits for the thread to stop for the specified amount of time. This
     * method will return when the time-out is reached or when the thread
     * is stopped.
     *
     * @param pTimeOut the time out
     * @exception InterruptedException if interrupted
     */
    private synchronized void join(long pTimeOut) throws InterruptedException {
        // Polls aliveness every 100 ms; nothing in the shown code notifies this monitor, so each
        // wait runs its full 100 ms.
        long currentTime = System.currentTimeMillis();
        long endTime = currentTime + pTimeOut;

        while (mThread != null && mThread.isAlive() && currentTime < endTime) {
            this.wait(100);
            currentTime = System.currentTimeMillis();
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see com.syvetia.icomp.core.service.AbstractService#afterStop()
     */
    @Override
    protected void afterStop() {
        if (mThread != null) {
            try {
                getLogger().debug("Waiting for the service %s to stop.", getName());
                // Stopping from the service's own thread must not wait for itself, which would
                // always spend the full timeout.
                if (Thread.currentThread() != mThread) {
                    join(WAIT_STOP_TIME);
                    if (mThread.isAlive()) {
                        // Reported through the handler after 5000 ms, but the thread is not forced
                        // to end.
                        getExceptionHandler().handle(this, "Service %s is not yet stopped.", null, getName()); //$NON-NLS-1$
                    }
                } else {
                    getLogger().info("Service %s is not stopped because we are in it, it is supposed to stop soon.",
                            getName()); //$NON-NLS-1$
                }
            } catch (InterruptedException e) {
                getLogger().error("Interrupted while waiting for %s to stop.", e, getName()); //$NON-NLS-1$
            } finally {
                synchronized (mThreadLock) {
                    // Cleared even if the thread is still alive, so getThreadId then reports the
                    // calling thread.
                    mThread = null;
                }
            }
        }
        super.afterStop();
    }

    /**
     * Get a string identifying the thread running the service, or the current
     * thread if the service has no thread.
     *
     * @return the thread Id
     */
    @Override
    public String getThreadId() {
        synchronized (mThreadLock) {
            if (mThread == null) {
                return ActiveObjectUtils.getThreadId(Thread.currentThread());
            }

            return ActiveObjectUtils.getThreadId(mThread);
        }
    }
}
