package com.syvetia.icomp.core.promise;

import com.syvetia.icomp.core.util.Assert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A default Promise implementation and the extended "Promise-like" utility functions.
 *
 * @param <T> type of the promised value, or a common ancestor, or Object.
 */
public class DefaultPromise<T> implements Promise<T> {

    /** {@code true} if promise successfully resolved. */
    private boolean mResolved;

    /** {@code true} if promise has been rejected. */
    private boolean mRejected;

    /** Resolution value, only valid if promise is resolved. */
    private T mValue;

    /** Rejection reason, only valid if promise is rejected. */
    private Object mRejectionReason;

    /** List of always handlers that are fired when promise completes. */
    private List<Runnable> mAlwaysHandlers = new ArrayList<>();

    /** Parent promises. */
    private LinkedHashSet<Promise<?>> mParents = new LinkedHashSet<>();

    /** Children promises. */
    private LinkedHashSet<Promise<?>> mChildren = new LinkedHashSet<>();

    /** {@inheritDoc} */
    @Override public <R> Promise<R> always(Function<? super Promise<T>, Promise<R>> pAlways) {
        // Still pending: the handler is queued and a placeholder child is returned, then wired to
        // whatever promise the handler produces once this one terminates.
        if (!mResolved && !mRejected) {
            DefaultPromise<R> p = new DefaultPromise<>();
            // At termination the handler's result replaces this promise as the placeholder's
            // parent, so the placeholder settles when that result settles.
            mAlwaysHandlers.add(() -> replaceChild(p, pAlways.apply(this)));
            // Linking lets a cancellation walk from the placeholder back up to this promise.
            addParent(p, this);
            return p;
        } else {
            // Already terminated: the handler runs at once and its promise is returned directly,
            // with no placeholder.
            return pAlways.apply(this);
        }
    }

    /** {@inheritDoc} */
    @Override public <R> Promise<R> then(Function<T, Promise<R>> pFunction) {
        // A rejection skips the function and is forwarded with the same reason, so one failure
        // reaches the end of a then chain.
        return always(p -> p.isResolved() ? pFunction.apply(p.get()) : Promise.rejected(p.getRejectionReason()));
    }

    /** {@inheritDoc} */
    @Override public Promise<T> thenAccept(Consumer<T> pConsumer) {
        return then(v -> {
            pConsumer.accept(v);
            // Returns this promise, already resolved with v, so the chain keeps the original
            // value.
            return this;
        });
    }

    /** {@inheritDoc} */
    @Override public <R> Promise<R> thenMap(Function<T, R> pMapping) {
        // Uses the stored value, which equals v because this handler only runs after resolution.
        return then(v -> Promise.of(pMapping.apply(mValue)));
    }

    /** {@inheritDoc} */
    @Override public Promise<T> failAccept(Consumer<Object> pRejection) {
        return always(p -> {
            if (p.isRejected()) {
                pRejection.accept(p.getRejectionReason());
            }
            // Returns the same promise so resolution or rejection passes through unchanged.
            return p;
        });
    }

    /** {@inheritDoc} */
    @Override public Promise<T> alwaysAccept(Consumer<? super Promise<T>> pConsumer) {
        return always(p -> {
            pConsumer.accept(p);
            return p;
        });
    }

    /**
     * This method replaces the parent of the child by a new parent resolution.
     *
     * @param  <R> resolution type of the child.
     * @param  pChild child that gets a new parent.
     * @param  pNewParent the new parent, that forwards resolution or rejection.
     */
    private <R> void replaceChild(DefaultPromise<R> pChild, Promise<R> pNewParent) {
        // Two listeners copy the new parent's outcome onto the child; only one of them can fire,
        // as a promise settles once.
        addParent(pChild, pNewParent.thenAccept(pChild::resolve));
        addParent(pChild, pNewParent.failAccept(pChild::reject));
    }

    /**
     * This method add a parent to the child, without duplicating the terminated promise that will not be in
     * getParents().
     *
     * @param pChild child to attach to the parent.
     * @param pParent attached parent.
     */
    static void addParent(Promise<?> pChild, Promise<?> pParent) {
        // Settled promises are never linked, so the graph holds only pending promises and
        // cancellation never walks into finished ones.
        if (!pChild.isTerminated() && !pParent.isTerminated()) {
            pChild.getParents().add(pParent);
            pParent.getChildren().add(pChild);
        }
    }

    /** {@inheritDoc} */
    @Override public Collection<Promise<?>> getParents() {
        return mParents;
    }

    /** {@inheritDoc} */
    @Override public Collection<Promise<?>> getChildren() {
        return mChildren;
    }

    /** {@inheritDoc} */
    @Override public boolean isResolved() {
        return mResolved;
    }

    /** {@inheritDoc} */
    @Override public boolean isRejected() {
        return mRejected;
    }

    /** {@inheritDoc} */
    @Override public void cancel(CanceledException pRejectionReason) {
        // A null reason would leave a rejected promise that isCanceled does not report as
        // canceled.
        Assert.notNull(pRejectionReason, "Cancellation reason cannot be null");
        reject(pRejectionReason);
    }

    /**
     * Reason this promise has been rejected.
     *
     * @return rejection reason. Can be any object, typically a String, exception, or popup option.
     */
    @Override public Object getRejectionReason() {
        return mRejectionReason;
    }

    /**
     * Resolution value of this promise.
     *
     * @return resolved value.
     */
    @Override public T get() {
        return mValue;
    }

    /**
     * Resolve promise with given value. This call will run all chained resolvers.
     *
     * @param pResult promise resolution.
     */
    public void resolve(T pResult) {
        // Settling a canceled promise is ignored, so late results from work that was cancelled are
        // dropped silently.
        if (isCanceled()) {
            return;
        }
        // Any other second settlement is a programming error and fails the assertion.
        Assert.isTrue(!mResolved, "Cannot resolve promise: already resolved");
        Assert.isTrue(!mRejected, "Cannot resolve promise: already rejected");
        mResolved = true;
        mValue = pResult;
        // Links are cleared before the handlers run, so handlers see a promise that no longer
        // belongs to the graph.
        cleanDependencies();
        // Handlers run synchronously on the caller's thread, in registration order; clearing
        // afterwards releases them.
        mAlwaysHandlers.forEach(Runnable::run);
        mAlwaysHandlers.clear();
    }

    /**
     * Reject promise with given reason.
     * <p>
     * The reason is an object that gets propagated to all reject handlers. Provide a proper object to identify the cause
     * of failure.
     *
     * @param pReason rejection reason.
     */
    public void reject(Object pReason) {
        // Like resolve, a canceled promise ignores further rejection, so a double cancel is
        // harmless.
        if (isCanceled()) {
            return;
        }
        Assert.isTrue(!mResolved, "Cannot reject promise: already resolved");
        Assert.isTrue(!mRejected, "Cannot reject promise: already rejected");
        mRejected = true;
        // The reason may be any object, including null; a null reason still marks the promise
        // rejected.
        mRejectionReason = pReason;
        cleanDependencies();
        mAlwaysHandlers.forEach(Runnable::run);
        mAlwaysHandlers.clear();
    }

    /** Cleans all dependencies of this promise. */
    private void cleanDependencies() {
        // Removes this promise from both sides of every link so neighbours no longer reference it.
        mParents.forEach(p -> p.getChildren().remove(this));
        mChildren.forEach(c -> c.getParents().remove(this));
        mParents.clear();
        mChildren.clear();
    }
}
