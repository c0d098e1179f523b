package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.event.ActiveEventQueue;

/**
 * Methods that need to be implemented to make a callback
 * in a correct transaction.
 */
public interface Awaiting {

    /**
     * Sets a message that retrieves the correct transaction and
     * information for the long call (timeout etc.).<br/>
     * Be aware that this method is called from the receiving thread.
     * Depending on the queue implementation this fact could
     * create problems with thread consistency.
     *
     * @param pCallback the callback
     * @param pTimeout the timeout for the second attempt.
     */
    void onLongCall(final Callback pCallback, final long pTimeout);

    /**
     * Sets the result.
     *
     * @param pResult the result value.
     */
    void setResult(final Object pResult);

    /**
     * Sets the exception.
     *
     * @param pException the exception that occured.
     */
    void setException(final Exception pException);

    /**
     * Can also be used to check the state (shutdown)
     * of the provider.
     *
     * @return a reference to the event queue.
     */
    ActiveEventQueue getQueue();

    /**
     * Get first timeout.
     *
     * @return the default timeout of the first callback
     */
    long getFirstTimeout();
}
