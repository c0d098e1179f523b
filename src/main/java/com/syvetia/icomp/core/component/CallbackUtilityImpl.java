/*
 * Hands callback registration and retrieval to Callbacks, which keeps them separately for each
 * calling thread.
 */
package com.syvetia.icomp.core.component;

public class CallbackUtilityImpl implements CallbackUtility {

    @Override
    public void registerCallback(final Callback pCallback) {

        Callbacks.set(pCallback);
    }

    @Override
    public Callback get() {
        // Clears the one-shot callback, so a second call returns the default or a no-op callback.
        return Callbacks.get();
    }

}
