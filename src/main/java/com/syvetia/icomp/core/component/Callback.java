package com.syvetia.icomp.core.component;

/**
 * Implementation used to be notified of event processing in a component.
 * Can be called after processing as successful, failed or timed out.<br/>
 * For simplicity, an adapter with empty methods is also provided.
 */
public interface Callback {

    /**
     * Call if successful.
     *
     * @param pResult the result of the callback if any.
     */
    void callSucceeded(Object... pResult);

    /**
     * Call if failed.
     *
     * @param pResult the result of the callback if any.
     */
    void callFailed(Object... pResult);

    /**
     * Call if timed out.
     */
    void callTimedOut();

}
