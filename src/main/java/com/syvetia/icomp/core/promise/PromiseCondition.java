package com.syvetia.icomp.core.promise;

import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * A collection of promise manipulations transforming one promise into another using conditional logic. All method will
 * require inputs, conditions and fallback, represented by a supplier which is called.
 */
public class PromiseCondition {

    /** No instance. */
    private PromiseCondition() {
    }

    /**
     * Resolution predicate, this is equivalent to:
     *
     * <pre>
     * pTest ? Promise.of(pTrueValue) : pFalseSupplier.get()
     * </pre>
     *
     * @param  <T> resolution type.
     * @param  pTest test every time the promise is continued.
     * @param  pTrueValue value the resolve to if test passes.
     * @param  pFalseSupplier promise supplier that is called in case test fails.
     *
     * @return a resolved promise, or the supplied one.
     */
    public static <T> Promise<T> resolveIf(boolean pTest, T pTrueValue, Supplier<Promise<T>> pFalseSupplier) {
        // The supplier is called only when the test fails, so no promise or work is created on the
        // resolved path.
        return pTest ? Promise.of(pTrueValue) : pFalseSupplier.get();
    }

    /**
     * rejection predicate, this is equivalent to:
     *
     * <pre>
     * pTest ? Promise.rejected(pTrueReason) : pFalseSupplier.get()
     * </pre>
     *
     * @param  <T> promised type.
     * @param  pTest test every time the promise is continued.
     * @param  pTrueReason reason to reject with if test passes.
     * @param  pFalseSupplier promise supplier that is called in case test fails.
     *
     * @return a rejected promise, or the supplied one.
     */
    public static <T> Promise<T> rejectIf(boolean pTest, Object pTrueReason, Supplier<Promise<T>> pFalseSupplier) {
        // The supplier is called only when the test fails; otherwise the rejection is immediate.
        return pTest ? Promise.rejected(pTrueReason) : pFalseSupplier.get();
    }

    /**
     * rejection predicate creator, this creates a function that is equivalent to:
     *
     * <pre>
     * v -&gt; rejectIf(pTest.test(v), pReasonIfMatch, () -&gt; Promise.of(v))
     * </pre>
     *
     * The value is tested at promise resolution.
     * <p>
     * By using this it is easier to filter others in Java as the point where the rejection filter is applied will bear
     * the same generic type, without needing to use intermediate variables and statements.
     *
     * @param  <T> promised type.
     * @param  pTest test for the predicate.
     * @param  pReasonIfMatch reason of the rejected promise in case test passes.
     *
     * @return a function giving a rejected promise if test passes, or a resolved promise with the same value.
     */
    public static <T> Function<T, Promise<T>> rejectIfFn(Predicate<? super T> pTest, Object pReasonIfMatch) {
        // The test is applied to the resolved value when the function runs in a then step.
        return v -> rejectIf(pTest.test(v), pReasonIfMatch, () -> Promise.of(v));
    }
}
