package com.syvetia.icomp.core.component;

/**
 * Thread safe access to one shot callback.
 * Callbacks are used to process the out come of a component or H-slot operation.<br/>
 * The caller should pass an appropriate callback implementation before
 * making a call to a component. The captured callback is "one shot"
 * meaning that it is invalidated and removed when used. Any subsequent
 * callback access returns the default callback, or through {@link #get()}
 * a no-op callback implementation that can be used safely.
 */
public final class Callbacks {

    /** Holds the callback configuration per thread. */
    private static final ThreadLocal<CallbackConfig> CALL_BACKS = new ThreadLocal<CallbackConfig>() {
        // Each thread starts with empty state, so a callback set on one thread is never seen on
        // another.
        @Override
        protected CallbackConfig initialValue() {
            return new CallbackConfig();
        };
    };

    /**
     * The Class CallbackConfig.
     */
    private static class CallbackConfig {

        /** The default callback. */
        private Callback mDefaultCallback = null;

        /** The one shot callback. */
        private Callback mOneShotCallback = null;

        /**
         * Instantiates a new callback config.
         */
        public CallbackConfig() {

        }

        /**
         * Returns the callback without clearing the internal one shot field.
         *
         * @return the callback
         */
        public Callback peek() {

            // A one-shot callback, while present, shadows the default.
            if (mOneShotCallback != null) {
                return mOneShotCallback;
            }

            return mDefaultCallback;
        }

        /**
         * Returns the callback and nulls out the internal one shot field.
         *
         * @return the callback
         */
        public Callback get() {

            if (mOneShotCallback != null) {
                final Callback cb = mOneShotCallback;
                // Clearing the field ensures a single call uses the callback; later calls fall
                // back to the default.
                mOneShotCallback = null;
                return cb;
            }

            return mDefaultCallback;
        }

        /**
         * Sets the default callback.
         *
         * @param pCallback the callback
         */
        public void setDefaultCallback(final Callback pCallback) {

            mDefaultCallback = pCallback;
        }

        /**
         * Sets the one shot callback.
         *
         * @param pCallback the callback
         */
        public void setOneShotCallback(final Callback pCallback) {

            mOneShotCallback = pCallback;
        }
    }

    /** A do nothing implementation */
    private static final Callback DEFAULT_CALL_BACK = new CallbackAdapter() {};

    /**
     * Prevents instance creation.
     */
    private Callbacks() {
        // None.
    }

    /**
     * Sets the callback for the next call. But it loses its registration after the fact.
     * which is implied.
     * Null values can be used but should be avoided.
     *
     * @param pCallback the new one shot call back to use.
     */
    public static void set(final Callback pCallback) {
        // This replaces any unused one-shot callback still pending on this thread.
        CALL_BACKS.get().setOneShotCallback(pCallback);
    }

    /**
     * This callback is used if there is no one shot register on this thread.
     *
     * @param pCallback the new default callback
     */
    public static void setDefault(final Callback pCallback) {

        // The default persists across calls on this thread until it is replaced.
        CALL_BACKS.get().setDefaultCallback(pCallback);
    }

    /**
     * Returns the callback and nulls out the internal one shot ref.
     *
     * @return The {@link Callback } that was previously set. Otherwise the default callback, which may be null.
     */
    public static Callback callback() {
        return CALL_BACKS.get().get();
    }

    /**
     * Returns the callback without nulling out the internal ref.
     *
     * @return The {@link Callback } that was previously set. Otherwise the default callback, which may be null.
     */
    public static Callback peek() {
        return CALL_BACKS.get().peek();
    }

    /**
     * Returns the {@link Callback} registered for the current thread,
     * If a callback was not set it uses the default (dummy) implementation.
     * The internal ref will be nulled if an explicit implementation was set.
     * This method never returns null.
     *
     * @return the {@link Callback} never null.
     */
    public static Callback get() {

        final Callback cb = callback();
        // The no-op fallback spares callers a null check when neither a one-shot nor a default
        // callback is set.
        return cb == null ? DEFAULT_CALL_BACK : cb;
    }
}
