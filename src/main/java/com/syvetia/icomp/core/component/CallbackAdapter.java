package com.syvetia.icomp.core.component;

/**
 * Simplified implementation that makes it easier to implement callbacks that
 * are only interested in some methods.
 */
public abstract class CallbackAdapter implements Callback {

    /**
     * Protected, so only subclasses can be created, and they override just the methods they need.
     */
    protected CallbackAdapter() {
        // Hidden constructor
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void callSucceeded(final Object... pResult) { /* Default implementation. */}

    /**
     * {@inheritDoc}
     */
    @Override
    public void callFailed(final Object... pResult) { /* Default implementation. */}

    /**
     * {@inheritDoc}
     */
    @Override
    public void callTimedOut() { /* Default implementation. */}
}
