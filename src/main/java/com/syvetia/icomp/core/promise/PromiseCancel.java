package com.syvetia.icomp.core.promise;

import com.syvetia.icomp.core.timer.Timer;
import com.syvetia.icomp.core.timer.TimerFactory;
import com.syvetia.icomp.core.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.function.Consumer;

/** This is the utility class used to help with the promise creation and transitions. */
public class PromiseCancel {

    /** Logger. */
    private static final Logger LOGGER = Logger.getLogger();

    /** Canceled exception used to signal a timeout in the promise chain. */
    private static final CanceledException TIMEOUT_EXCEPTION = new CanceledException("Timeout");

    /** No instance: factory class. */
    private PromiseCancel() {
    }

    /**
     * Cancels all the given promises and their parent tree. Note that for this operation to work, the promises must not
     * have been already cancelled.
     *
     * @param pPromises promises to cancel. All pending promises in top-down order.
     */
    public static void cancel(Promise<?>... pPromises) {
        // Every promise is cancelled with the shared default reason, so none of them reports as a
        // timeout.
        Arrays.asList(pPromises).stream().forEach(p -> cancelOne(p, CanceledException.DEFAULT_INSTANCE));
    }

    /**
     * Cancels a promise and all its parents if they are not still referenced.
     *
     * @param pPromise Promise to cancel.
     * @param pReason cancellation reason.
     */
    private static void cancelOne(Promise<?> pPromise, CanceledException pReason) {
        // Settled promises are skipped, which also stops recursion at finished parents.
        if (pPromise.isTerminated()) {
            return;
        }
        // Parents are copied first because cancelling cleans this promise's links and would empty
        // the live collection.
        Collection<Promise<?>> promises = new ArrayList<>(pPromise.getParents());
        pPromise.cancel(pReason);
        // A parent is cancelled only when no other child still depends on it, so shared work keeps
        // running for other consumers.
        promises.stream().filter(p -> !p.isTerminated()).filter(p -> p.getChildren().isEmpty())
                .forEach(p -> cancelOne(p, pReason));
    }

    /**
     * Create a new promise that times out after the given delay. If the timer fires before the input promise is
     * terminated, the returned promise is resolved with the input promise, which is then cancelled with a timeout
     * reason. If the input promise terminates first, the returned promise is cancelled.
     *
     * @param  <T> promise value type.
     * @param  pPromise promise to be resolved.
     * @param  pTimerFactory timer creating timer.
     * @param  pDelay delay after which promise is cancelled.
     * @return a promise resolving with the input promise on timeout, cancelled otherwise.
     */
    public static <T> Promise<Promise<T>> setTimeout(
            Promise<T> pPromise, TimerFactory pTimerFactory, long pDelay) {
        DefaultPromise<Promise<T>> promise = new DefaultPromise<>();
        // The timer resolves only while the watched promise is pending; if it already settled, the
        // cancel handler has ended the result.
        Timer timer = pTimerFactory.create(pTimer -> {
            if (!pPromise.isTerminated()) {
                promise.resolve(pPromise);
            }
        });
        timer.schedule(pDelay);
        // On timeout the watched promise and its unshared parents are cancelled with the timeout
        // reason that hasTimeout recognises.
        promise.thenAccept(p -> {
            LOGGER.warn("Timeout after %dms", pDelay);
            cancelOne(p, TIMEOUT_EXCEPTION);
        }).alwaysAccept(p -> timer.cancel());
        // When the watched promise settles first, the returned promise is cancelled, telling the
        // caller there was no timeout.
        Promise<?> cancelPromise = pPromise.alwaysAccept(p -> {
            if (!promise.isTerminated()) {
                promise.cancel(CanceledException.DEFAULT_INSTANCE);
            }
        });
        // Unlinked from the watched promise so this bookkeeping child does not stop cancelOne from
        // cancelling that promise's parents.
        pPromise.getChildren().remove(cancelPromise);
        cancelPromise.getParents().remove(pPromise);
        return promise;
    }

    /**
     * Test if a promise has been rejected because of a timeout.
     *
     * @param  pPromise promise to check.
     *
     * @return {@code true} if promise rejection reason is a timeout.
     */
    public static boolean hasTimeout(Promise<?> pPromise) {
        return pPromise.isRejected() && isTimeoutReason(pPromise.getRejectionReason());
    }

    /**
     * Test if the given rejection reason is a canceled reason.
     *
     * @param  pRejectionReason test reason provided when this point is reached.
     *
     * @return {@code true} if reason is a Canceled one.
     */
    public static boolean isCanceledReason(Object pRejectionReason) {
        return pRejectionReason instanceof CanceledException;
    }

    /**
     * Test if the given rejection reason is a timeout reason.
     *
     * @param  pRejectionReason test reason provided when this point is reached.
     *
     * @return {@code true} if reason is a Timeout one.
     */
    public static boolean isTimeoutReason(Object pRejectionReason) {
        // Identity check: only the shared timeout instance counts; a new
        // CanceledException("Timeout") does not.
        return pRejectionReason == TIMEOUT_EXCEPTION;
    }

    /**
     * Forwards all exceptions other than timeout or cancellation to the given consumer.
     *
     * @param  pConsumer consumer receiving the other exception.
     *
     * @return a consumer using this filter.
     */
    public static Consumer<Object> ifNotCanceled(Consumer<Object> pConsumer) {
        return r -> {
            // Timeouts are CanceledExceptions too, so they are filtered out here.
            if (!isCanceledReason(r)) {
                pConsumer.accept(r);
            }
        };
    }

    /**
     * Forwards all cancel exceptions to the given consumer.
     *
     * @param  pConsumer consumer receiving the canceled exception.
     *
     * @return a consumer using this filter.
     */
    public static Consumer<Object> ifCanceled(Consumer<? super CanceledException> pConsumer) {
        return r -> {
            if (isCanceledReason(r)) {
                // The cast is safe since the instanceof test just passed.
                pConsumer.accept((CanceledException) r);
            }
        };
    }

    /**
     * Forwards all timeout exceptions to the given consumer.
     *
     * @param  pConsumer consumer receiving the timeout exception.
     *
     * @return a consumer using this filter.
     */
    public static Consumer<Object> ifTimeout(Consumer<? super CanceledException> pConsumer) {
        return r -> {
            if (isTimeoutReason(r)) {
                // The identity test guarantees the reason is the timeout instance, so the cast
                // holds.
                pConsumer.accept((CanceledException) r);
            }
        };
    }
}
