package com.syvetia.icomp.core.service;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.core.util.system.TimeGuard;
import com.syvetia.icomp.core.util.system.TimeGuards;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Base class for services that have an internal queue to store incoming
 * objects. The service behaves as an active consumer of objects posted on
 * the queue.
 */
public abstract class AbstractActiveQueueService<T> extends AbstractActiveService {
    /**
     * The default poll timeout (1 second in milliseconds).
     */
    public static final long DEFAULT_POLL_TIME_OUT = 1000L;

    /**
     * Create a new instance.
     * 
     * @param pStopObject
     *            the object to post in the queue for internal requests of stop
     *            (may be null if this type of stop is not necessary)
     */
    protected AbstractActiveQueueService(T pStopObject) {
        // A null stop object means doStop always falls back to raising the stop flag, so the loop
        // only exits at its next flag check, up to one poll timeout later.
        mStopObject = pStopObject;
        // Two separate do-not-repeat loggers so that resetting the "not started" warning does not
        // re-enable the "could not be posted" warning, and the reverse.
        mDoNotRepeatLogger = getLogger().getDoNotRepeatLogger();
        mDoNotRepeatLogger2 = getLogger().getDoNotRepeatLogger();
    }

    /**
     * Create a new instance with no object meant to be posted for internal stop
     * requests. Stopping then relies on the stop flag only.
     */
    protected AbstractActiveQueueService() {
        this(null);
    }

    /**
     * Set the queue on which the service will get its objects. If not set, a
     * default unrestricted queue is created upon start.
     * 
     * @param pQueue
     *            the queue to use
     */
    public void setQueue(BlockingQueue<T> pQueue) {
        mQueue = pQueue;
    }

    /**
     * Set the poll time out used when waiting for new events.
     * 
     * @param pPollTimeout
     *            the poll time out in milliseconds
     */
    public void setPollTimeout(long pPollTimeout) {
        mPollTimeout = pPollTimeout;
    }

    /**
     * Specify what the service is supposed to do if it receives objects while
     * not started. The default is to accept these objects.
     * 
     * @param pIgnoreEventsWhenStopped
     *            whether to reject events received while not started.
     */
    public void setIgnoreEventsWhenStopped(boolean pIgnoreEventsWhenStopped) {
        mIgnoreEventsWhenStopped = pIgnoreEventsWhenStopped;
    }

    /**
     * Return the current time guard to use.
     * 
     * @return the current time guard
     */
    public TimeGuard getTimeGuard() {
        return mTimeGuard;
    }

    /**
     * Set a specific time guard
     * 
     * @param pTimeGuard
     *            the time guard to use
     */
    public void setTimeGuard(TimeGuard pTimeGuard) {
        Assert.notNull(pTimeGuard, "The time guard may not be null.");
        mTimeGuard = pTimeGuard;
    }

    /**
     * Get the maximum processing time allowed before displaying an event in the
     * logs. A value of zero (default) means no time limit.
     * 
     * @return the maximum time in milliseconds
     */
    public long getMaximumProcessingTime() {
        return mMaximumProcessingTime;
    }

    /**
     * Set maximum processing time allowed before displaying an event in the
     * logs. Set to zero for unlimited time (which is the default value).
     * 
     * @param pMaximumProcessingTime
     *            the maximum time of processing allowed in milliseconds
     */
    public void setMaximumProcessingTime(long pMaximumProcessingTime) {
        Assert.isTrue(pMaximumProcessingTime >= 0, "The maximum processing time is not valid.");
        mMaximumProcessingTime = pMaximumProcessingTime;
    }

    /**
     * Return the number of pending objects in the queue associated with this
     * service.
     * 
     * @return the number of objects still to process
     */
    public int getNrOfPendingObjects() {
        // Throws if called before the first start when no queue was set, since the default queue
        // is only created in beforeStart.
        return mQueue.size();
    }

    /**
     * Get the number of objects that were processed by this queue.
     * 
     * @return the number of objects
     */
    public long getNrOfProcessedObjects() {
        return mObjectCounter.get();
    }

    /**
     * The default implementation of this method will create an instance of
     * {@link LinkedBlockingQueue} if the queue was not set.
     * 
     * @see com.syvetia.icomp.core.service.AbstractService#beforeStart()
     */
    @Override
    protected void beforeStart() throws Exception {
        super.beforeStart();
        if (mQueue == null) {
            getLogger().debug("Creating queue of service %s as it is not configured.", getName());
            // Unbounded, so offer in receive never fails for lack of capacity with this default
            // queue.
            mQueue = new LinkedBlockingQueue<T>();
        }
        // Cleared on every start so a flag raised by an earlier stop does not end the new run loop
        // at once.
        mStopFlag.set(false);
    }

    /**
     * Poll an object on the queue. This method is responsible of waiting on
     * the queue for the specified amount of time. The return value is the
     * object that was removed from the queue, or null if after the wait
     * period nothing is found.
     * 
     * @return the object removed from the queue, or null if the wait timed out.
     * @exception InterruptedException
     *                in case the wait got interrupted
     */
    protected T pollQueue() throws InterruptedException {
        // A poll timeout of zero or less returns immediately, turning the run loop into a busy
        // spin that calls timeOut continuously.
        return mQueue.poll(mPollTimeout, TimeUnit.MILLISECONDS);
    }

    /**
     * This method is called when an object was retrieved from the queue and was
     * processed. The default implementation does nothing, but subclasses may
     * override it to handle a queue transactional mechanism.
     */
    protected void commitQueue() {
    }

    /**
     * The default implementation of this implementation retrieves repeatedly
     * objects from the queue and process them by invoking the {@link #process(T)}
     * method. Processing will continue until {@link #doStop()} posts the stop
     * object on the queue or raises the stop flag.
     * 
     * @see com.syvetia.icomp.core.service.AbstractActiveService#run()
     */
    @Override
    public void run() {
        while (true) {
            T event = null;
            try {
                // Wait for an event
                event = pollQueue();
            } catch (InterruptedException e) {
                getLogger().error("Unexpected interruption of queue %s.", getName());
                break;
            }
            // Checked right after polling so a flag raised while waiting wins over the object just
            // taken; that object is dropped without being processed or committed.
            if (mStopFlag.get()) {
                break;
            }
            if (event == null) {
                try {
                    // A null from pollQueue means the wait timed out, so periodic work runs at
                    // most once per poll timeout, e.g. once a second with the 1000 ms default.
                    timeOut();
                } catch (Exception e) {
                    if (!getExceptionHandler().handle(this, "Unexpected error when processing time-out in queue %s.",
                            e, getName())) {
                        // The handler refused to absorb the error, so the service marks itself
                        // stopped before leaving the loop.
                        internalStop();
                        break;
                    }
                }
            } else {
                // Identity comparison: only the exact stop instance ends the loop, not an equal
                // object.
                if (event == mStopObject) {
                    // Explicit stop: we break here
                    break;
                } else {
                    // processObject has already called internalStop when it returns false, so the
                    // loop just exits.
                    if (!processObject(event)) {
                        // The exception handler told us to stop here
                        break;
                    }
                }
                // Not reached for the stop object or when processing asked to stop, so in a
                // transactional subclass that object stays pending for the next run.
                commitQueue();
            }
            // Catches a flag raised during processing or timeOut before blocking on another poll.
            if (mStopFlag.get()) {
                // Last chance to get out
                break;
            }
        }
        getLogger().info("Queue %s stopped.", getName());
        // Objects still queued are left in place, not drained; a later restart with the same queue
        // processes them.
        getLogger().debug("Leaving Queue %s with %d objects left.", getName(), mQueue.size());
    }

    /**
     * Process an object, catching errors and logging processing time.
     * 
     * @param pObject
     *            the object to process
     * @return false if the service must stop
     */
    private boolean processObject(T pObject) {
        // Runs on the queue thread in active mode but on the caller's thread in passive mode, so
        // process must tolerate both.
        getLogger().debug("Processing object [%s].", pObject);
        try {
            long time = mTimeGuard.currentTime();
            process(pObject);
            // Counted only when process returns normally; failed objects are not included in
            // getNrOfProcessedObjects.
            mObjectCounter.incrementAndGet();
            // Elapsed time is measured with the time guard, so a substituted guard also changes
            // what counts as exceeding the maximum.
            processingTime(pObject, mTimeGuard.currentTime() - time);
        } catch (Exception e) {
            if (!getExceptionHandler().handle(this,
                    String.format("Unexpected error when processing object [%s] in queue %s.", pObject, getName()), e)) {
                // The exception handler told us to stop here
                internalStop();
                return false;
            }
        }
        return true;
    }

    /**
     * Hook that is called when some exception occurs while processing an event.
     * The default implementation simply returns a runtime exception. Subclasses
     * may override this in order to convert runtime exceptions to technology-specific
     * exceptions and/or rollback behaviour.
     * 
     * @param pMessage
     *            the message to use for the exception
     * @param pException
     *            the cause of the processing failure
     */
    protected RuntimeException processingFailed(String pMessage, Throwable pException) {
        return new RuntimeException(pMessage, pException);
    }

    /**
     * Process the last object processed by the queue, along with its processing
     * time. The default implementation of this method will emit a message
     * identifying the object and the processing time, and emit a warning if a
     * maximum time of processing is set and was exceeded. Subclasses may
     * override this method to implement explicit handlers of long-running
     * processing.
     * 
     * @param pObject
     *            the object that was processed
     * @param pProcessingTime
     *            the processing time in milliseconds
     */
    protected void processingTime(T pObject, long pProcessingTime) {
        // Zero means no limit; e.g. with a maximum of 200 ms, 200 ms is logged at debug level and
        // 201 ms as a warning.
        if (mMaximumProcessingTime <= 0 || pProcessingTime <= mMaximumProcessingTime) {
            getLogger().debug("Processing time of last object: %d ms.", pProcessingTime);
        } else {
            getLogger().warn("Processing time of object [%s] exceeds maximum allowed: %d ms (maximum %d ms).",
                    pObject, pProcessingTime, mMaximumProcessingTime);
        }
    }

    /**
     * Subclasses must implement this method in order to process incoming events.
     * 
     * @param pObject
     *            the queued object to process.
     * @exception Exception
     *                in case of processing error.
     */
    protected abstract void process(T pObject) throws Exception;

    /**
     * Called when the queue is being checked and a time-out occurred. This is
     * the place where you may implement periodic task. Note that the maximum
     * frequency at which this method is called is given by the poll time-out
     * to wait for new messages. The default implementation does nothing. Any
     * exception thrown from this method will be handled by the exception
     * handler.
     */
    protected void timeOut() {
    }

    /**
     * This method is called when the service must be stopped for an external
     * request. It is not called when an internal stop is triggered.
     * 
     * The default implementation of this method posts a predefined object on the
     * queue (specified at construction time), which is meant to instruct the
     * processing queue to stop. If there is no such object or it cannot be
     * posted, a flag is raised to ensure the service is stopped.
     */
    @Override
    protected final void doStop() throws Exception {
        // If the stop object cannot be offered, e.g. on a full bounded queue, the flag is used
        // instead so stopping still happens.
        if (mStopObject == null || !mQueue.offer(mStopObject)) {
            getLogger().debug("Raising STOP flag for queue %s.", getName());
            mStopFlag.set(true);
        } else {
            getLogger().debug("Sending STOP object to queue %s.", getName());
        }
    }

    /**
     * Overridden super method to immediately set the stop flag when the queue is
     * expected to stop.
     * 
     * @see com.syvetia.icomp.core.service.AbstractService#internalStop()
     */
    @Override
    protected void internalStop() {
        // Set before the parent marks the service stopped so the run loop sees the flag on its
        // next check.
        mStopFlag.set(true);
        super.internalStop();
    }

    /**
     * Hook called when an object was received by the queue and passed to it
     * using the {@link #receive(T)} method when the service is not started.
     * The default implementation depends of the setting of the
     * ignore-event-when-stopped setting. Subclasses may override this to add
     * some logging or another behavior.
     * 
     * @param pObject
     *            the object received and passed to the queue by it only
     * @return true if the object may be process normally when the service is
     *         not started.
     */
    protected boolean handleMessageWhenStopped(T pObject) {
        // When events are ignored, every rejected object is warned about; otherwise the warning is
        // repeat-suppressed.
        if (mIgnoreEventsWhenStopped) {
            getLogger().warn("%s is not started: object [%s] will not be processed.", getName(), pObject);
            return false;
        }
        mDoNotRepeatLogger.warn("%s is not started: no guarantee that object [%s] will be processed.", getName(),
                pObject);
        return true;
    }

    /**
     * Receive an object: it is processed directly in passive mode, otherwise
     * posted on the queue.
     * 
     * @param pObject
     *            the object to handle
     */
    public void receive(T pObject) {
        // Null is refused because a null from the queue poll already means a timeout.
        Assert.notNull(pObject, "The object may not be null.");
        if (!isStarted()) {
            if (!handleMessageWhenStopped(pObject)) {
                return;
            }
        } else {
            // Re-arms the "not started" warning so it is logged again after the next stop.
            mDoNotRepeatLogger.reset();
        }
        if (isPassive()) {
            // In passive mode the result is ignored, so an exception handler asking to stop does
            // not stop the caller.
            processObject(pObject);
        } else {
            // Before the first start with no queue set, mQueue is null and the object is dropped
            // with a warning.
            if (mQueue != null && mQueue.offer(pObject)) {
                mDoNotRepeatLogger2.reset();
            } else {
                mDoNotRepeatLogger2.warn("Object [%s] could not be posted on the queue.", pObject);
            }
        }
    }

    // The poll timeout to apply
    private long mPollTimeout = DEFAULT_POLL_TIME_OUT;

    // The message queue used by the service
    protected BlockingQueue<T> mQueue;

    // Flag stating that the service is stopped.
    private final AtomicBoolean mStopFlag = new AtomicBoolean(false);

    // The object posted on the queue to request a stop (or null if not specified)
    private final T mStopObject;

    // The number of messages processed by the service
    private final AtomicLong mObjectCounter = new AtomicLong();

    // Whether stopped events are ignored
    private boolean mIgnoreEventsWhenStopped = false;

    // Do-not-repeat logger for non-started service
    private Logger.DoNotRepeatLogger mDoNotRepeatLogger;

    // Do-not-repeat logger for full queue
    private Logger.DoNotRepeatLogger mDoNotRepeatLogger2;

    // The current time Guard to use
    private TimeGuard mTimeGuard = TimeGuards.DEFAULT;

    // The maximum allowed processing time
    private long mMaximumProcessingTime = 0;
}
