package com.syvetia.icomp.core.promise;

import com.syvetia.icomp.core.component.Callback;
import com.syvetia.icomp.core.component.Callbacks;
import com.syvetia.icomp.core.component.GZIPConverter;
import com.syvetia.icomp.core.component.LocalCompatible;
import com.syvetia.icomp.core.component.ObjectStreamConverter;
import com.syvetia.icomp.core.component.XStreamCompatible;

import java.util.function.Function;

/**
 * This class helps promise callbacks to extract the promise data unto a promise.
 * <p>
 * Client code should create a Callback by using the call method, then use then and the most appropriate conversion
 * methods to describe the post-callback-call resolution of the promise.
 */
public class PromiseCallback {

    /** No instance. */
    private PromiseCallback() {
    }

    /**
     * Create a promise that will replace a callback.
     * <p>
     * This call must be done before any asynchronous work is done to guarantee the promise is created.
     *
     * @param  pCbRunnable runnable performing the call whose callback is replaced.
     * @return promise.
     */
    public static Promise<Object[]> call(Runnable pCbRunnable) {
        // The callback is registered before the runnable runs so a call completing synchronously
        // still reaches the promise.
        DefaultPromise<Object[]> p = new DefaultPromise<>();
        Callbacks.set(new Callback() {

            @Override
            public void callSucceeded(Object... pResult) {
                // Every result argument is kept as an array; the converters below take element 0.
                p.resolve(pResult);
            }

            @Override
            public void callFailed(Object... pResult) {
                // Failure arguments become the rejection reason as an Object[].
                p.reject(pResult);
            }

            @Override
            public void callTimedOut() {
                // A timeout rejects with a plain String, not a CanceledException, so it does not
                // count as a cancel or a PromiseCancel timeout.
                p.reject("Call timed out");
            }
        });
        pCbRunnable.run();
        return p;
    }

    /**
     * Create a generic "Void" resolution.
     *
     * @return null value.
     */
    public static Function<Object[], Void> castVoid() {
        // Discards the result arguments and resolves with null.
        return v -> null;
    }

    /**
     * Create a cast converter.
     *
     * @param <R> result type.
     *
     * @return function casting the parameter to the Function type.
     */
    @SuppressWarnings("unchecked")
    public static <R> Function<Object[], R> cast() {
        // Unchecked cast of the first argument; a wrong type fails only where the value is used,
        // and an empty array throws here.
        return v -> (R) v[0];
    }

    /**
     * Create a convertLocal converter.
     *
     * @param <R> result type.
     *
     * @return function converting the object as local.
     */
    @SuppressWarnings("unchecked")
    public static <R> Function<Object[], R> convertLocal() {
        return v -> (R) LocalCompatible.convertFrom(v[0]);
    }

    /**
     * Creates a converter that uncompress and read the zipped value.
     *
     * @param <R> result type.
     *
     * @return function converting the zipped parameter.
     */
    @SuppressWarnings("unchecked")
    public static <R> Function<Object[], R> convertGZip() {
        // The first argument must itself be an Object[] holding the encoded parameter.
        return v -> (R) new GZIPConverter().convertFromParameter((Object[]) v[0]);
    }

    /**
     * Create a converter that reads the value with XStream.
     *
     * @param <R> result type.
     * @return function converting the XStream parameter.
     */
    @SuppressWarnings("unchecked")
    public static <R> Function<Object[], R> convertXStream() {
        return v -> (R) new XStreamCompatible().convertFromParameter((Object[]) v[0]);
    }

    /**
     * Create a converter that reads the value from an object stream.
     *
     * @param <R> result type.
     * @return function converting the object stream parameter.
     */
    @SuppressWarnings("unchecked")
    public static <R> Function<Object[], R> convertObjectStream() {
        return v -> (R) new ObjectStreamConverter().convertFromParameter((Object[]) v[0]);
    }
}
