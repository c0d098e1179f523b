package com.syvetia.icomp.core.component;

/**
 * Wraps the static Callbacks access so it can be injected.
 */
public interface CallbackUtility {
    /**
     * Register callback.
     *
     * @param pCallback the Callback to register
     */
    void registerCallback(final Callback pCallback);

    /**
     * Consumes the one-shot callback and never returns null.
     */
    Callback get();
}
