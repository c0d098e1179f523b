package com.syvetia.icomp.core.service;

import com.syvetia.icomp.core.util.handler.LogExceptionHandler;

/**
 * Base class for services that have an internal queue to store incoming
 * objects. Contrarily to the {@link AbstractActiveQueueService}, this class implements a
 * transactionnal mechanism in which messages will remain on the queue only as
 * long as they are not processed successfully. By default, any error occurring
 * during message processing will cause the service to shut down.
 */
public abstract class AbstractTransactionalQueueService<T> extends AbstractActiveQueueService<T> {
    // The object last polled and not yet committed
    private T mEvent;

    /**
     * Create a new instance. A new {@link LogExceptionHandler} is used as
     * exception handler, with its handle-exceptions option set to false so that
     * unhandled exceptions will cause {@link #internalStop()} to be invoked.
     */
    public AbstractTransactionalQueueService() {
        // Handling is switched off so any error in process or timeOut stops the service instead of
        // being skipped.
        LogExceptionHandler eh = new LogExceptionHandler();
        eh.setHandleExceptions(false);
        setExceptionHandler(eh);
    }

    /**
     * {@inheritDoc}
     *
     * @see com.syvetia.icomp.core.service.AbstractActiveQueueService#pollQueue()
     */
    @Override
    protected T pollQueue() throws InterruptedException {
        // A polled object not yet committed is handed back again, so after a failure and restart
        // the same object is retried first.
        if (mEvent != null) {
            // Return message last polled from the queue
            return mEvent;
        }
        mEvent = super.pollQueue();
        return mEvent;
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.core.service.AbstractActiveQueueService#commitQueue()
     */
    @Override
    protected void commitQueue() {
        // Cleared only after successful processing; the uncommitted object is kept in this field,
        // no longer in the queue.
        mEvent = null;
    }
}
