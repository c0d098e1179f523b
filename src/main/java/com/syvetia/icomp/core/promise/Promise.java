package com.syvetia.icomp.core.promise;

import java.util.Collection;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A promise is a commitment that this container will produce a resolution to third part requests in the future.
 * <p>
 * The goal is to have the third part react to either resolution or rejection of the asynchronous action, using a
 * "chain-like" API, and to manage all necessary state transitions using the previous promises chain.
 * <p>
 * This interface contains the API and logic needed to manage the sate transition. DefaultPromise contains internal API
 * used to resolve and reject promises.
 *
 * @param <T> type of the promised object.
 */
public interface Promise<T> {

    /**
     * This method adds the function to the Promise resolution handler chain.
     * <p>
     * This changes the parametrized type of the consumer from T to R, as the function can change it. A new promise is
     * returned, that is either:
     * <ul>
     * <li>resolved to the returned value of the input function today or later in the future if this promise is resolved,
     * </li>
     * <li>rejected immediately with the reject-reason of the current promise,</li>
     * <li>the currently processed promise if a later promise is returned.</li>
     * </ul>
     * The predisposition that applies depends on the return value of the input function, and the current promise
     * state.
     * <p>
     * If this code is called from the resolution case of another then, || thenAccept, the resolution value of the
     * returned promise is propagated to the next promise.
     *
     * @param  <R> new type.
     * @param  pFunction function to add after the resolution value of the current promise is available.
     *
     * @return one of the 3 new promises defined above.
     */
    <R> Promise<R> then(Function<T, Promise<R>> pFunction);

    /**
     * This method adds the consumer to the Promise resolution handler chain. The consumer is simply called with the
     * result of the preceeding statement. A new promise is returned, that will have the following resolution or
     * rejection:
     * <ul>
     * <li>a resolution value when current promise is resolved,</li>
     * <li>a rejection value with the same reason when current promise is rejected.</li>
     * </ul>
     *
     * @param  pConsumer consumer of value, not called if the current promise is rejected.
     *
     * @return a promise that is notified immediately if the current promise is already terminated, or is notified when
     *     the current promise terminates.
     */
    Promise<T> thenAccept(Consumer<T> pConsumer);

    /**
     * This method adds the mapping function to the promise resolution chain. The resolution of the new promise is the
     * output of the producer, with the same rejection reason as the antecedent promise.
     *
     * @param  <R> output type.
     * @param  pMapping mapping Function.
     *
     * @return new promise.
     */
    <R> Promise<R> thenMap(Function<T, R> pMapping);

    /**
     * This method adds a consumer to the rejection of the current promise. The new promise will be resolved with the
     * current resolution, or rejected with the rejection reason of the current promise, so changing the type is not
     * possible.
     *
     * @param  pRejection rejection consumer to add at the end of the chain.
     *
     * @return a new promise with the same type and same behaviors as the current promise.
     */
    Promise<T> failAccept(Consumer<Object> pRejection);

    /**
     * This method adds an "always" function that is resolved when this promise is terminated. This can be useful to
     * have async operations based on the resolution values of the previous promises. Terminated means resolved or
     * rejected.
     *
     * @param  <R> type of the new promise.
     * @param  pAlways always function.
     *
     * @return a new promise feeded by the always consumer.
     */
    <R> Promise<R> always(Function<? super Promise<T>, Promise<R>> pAlways);

    /**
     * This method adds an "always" consumer that is resolved when this promise is terminated. This can be useful to
     * have async operations based on the resolution values of the previous promises. Terminated means resolved or
     * rejected.
     *
     * @param  pConsumer always accept consumer.
     *
     * @return a new promise feeded by the always consumer.
     */
    Promise<T> alwaysAccept(Consumer<? super Promise<T>> pConsumer);

    /**
     * Utility method computing if the Promise is terminated, simply using isResolved || isRejected results.
     *
     * @return {@code true} if promise resolved or rejected.
     */
    default boolean isTerminated() {
        // Pending means neither flag is set; a promise settles once and never goes back.
        return isResolved() || isRejected();
    }

    /**
     * Cancels the promise, rejecting it with the given reason.
     * <p>
     * The reason is simply a CanceledException with a reject reason indicating the cause of the cancellation.
     *
     * @param pReason cancellation reason.
     */
    void cancel(CanceledException pReason);

    /**
     * Test if the promise has been cancelled.
     *
     * @return {@code true} if promise has been cancelled, {@code false} otherwise.
     */
    default boolean isCanceled() {
        // Canceled is a kind of rejection: any CanceledException reason counts, including
        // timeouts.
        return isRejected() && getRejectionReason() instanceof CanceledException;
    }

    /**
     * Resolution indicator, return {@code true} if promise successfully resolved.
     *
     * @return {@code true} if promise successfully resolved.
     */
    boolean isResolved();

    /**
     * Rejection indicator, return {@code true} if promise has been rejected.
     *
     * @return {@code true} if promise has been rejected.
     */
    boolean isRejected();

    /**
     * Resolution value of this promise.
     *
     * @return resolved value.
     */
    T get();

    /**
     * Reason this promise has been rejected.
     *
     * @return rejection reason. Can be any object, typically a String, exception, or popup option.
     */
    Object getRejectionReason();

    /**
     * Parents collection used to cancel the promise.
     *
     * @return parents of the promise.
     */
    Collection<Promise<?>> getParents();

    /**
     * Children collection used to cancel the promise.
     *
     * @return children of the promise.
     */
    Collection<Promise<?>> getChildren();

    /**
     * Create a new Promise with a constant resolution.
     *
     * @param  <T> type of the argument and returned value.
     * @param  pValue input value.
     *
     * @return instantaneous promise.
     */
    static <T> Promise<T> of(T pValue) {
        // Already resolved when returned, so chained handlers run immediately.
        DefaultPromise<T> p = new DefaultPromise<>();
        p.resolve(pValue);
        return p;
    }

    /**
     * Create a new Promise that has been rejected with the given reason.
     *
     * @param  <T> type of the returned value.
     * @param  pReason reason of the rejection.
     *
     * @return instantaneously rejected promise.
     */
    static <T> Promise<T> rejected(Object pReason) {
        // Already rejected when returned; with a CanceledException reason the result also reports
        // as canceled.
        DefaultPromise<T> p = new DefaultPromise<>();
        p.reject(pReason);
        return p;
    }
}
