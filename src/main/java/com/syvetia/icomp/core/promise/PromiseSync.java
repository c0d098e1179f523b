package com.syvetia.icomp.core.promise;

import com.syvetia.icomp.core.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * Static helpers that combine several promises into one derived promise; every combined promise
 * keeps its sources as parents.
 */
public class PromiseSync {

	private PromiseSync() {
		// don't allow instantiation
	}

	/**
	 * Returns a Promise to a List containing the results of the specified promises in
	 * the order they were specified. If any promise fails, the resulting promise will
	 * reject with the rejection reason of the failed promise.
	 * 
	 * @param pPromises One or more Promise instances.
	 * @return A Promise that will be resolved when all of the supplied promises resolve
	 *	       successfully, or rejects with the reason of one of the failed promises.
	 */
	@SafeVarargs
	public static <T> Promise<List<T>> allOf(Promise<? extends T>... pPromises) {
		// With no input there is nothing to wait for, so an empty list is returned already
		// resolved.
		if (pPromises.length == 0) {
			return Promise.of(Collections.emptyList());
		}
		// create a map of the promises and their index in the array
		final Map<Promise,Integer> unresolved = new HashMap<>();
		// Keyed by promise identity; passing the same promise twice keeps only its last index, so
		// the map empties after one callback.
		IntStream.range(0, pPromises.length).forEach(i -> unresolved.put(pPromises[i], i));
		// holds the results of all promises
		final List<T> results = new ArrayList<>();
		// Pre-filled with nulls so results.set can place each value at its index whatever order
		// the promises resolve in.
		IntStream.range(0, pPromises.length).forEach(i -> results.add(null));
		// create the new default promise and register each supplied promise
		final DefaultPromise<List<T>> p = new DefaultPromise<>();
		for (final Promise<? extends T> promise : pPromises) {
			final Promise<? extends T> accPromise = promise.thenAccept((v) -> {
				// add the result to the result list and remove the current promise
				// from the map of unfinished promises
				results.set(unresolved.remove(promise).intValue(), v);
				// if all outstanding promises have resolved, resolve ours as well
				if (unresolved.isEmpty()) {
					// Runs once, when the last outstanding promise resolves; the list keeps the
					// argument order, e.g. resolving 2nd, then 0th, then 1st still yields [v0, v1,
					// v2].
					p.resolve(results);
				}
			});
			Promise<? extends T> rejPromise = promise.failAccept((r) -> {
				// if one of the supplied promises fails, we reject ourselves
				if (!p.isRejected()) {
					// Only the first rejection is passed on; later ones are ignored because the
					// result is already rejected.
					p.reject(r);
				}
			});
			// Both derived promises are registered as parents of the result.
			DefaultPromise.addParent(p, accPromise);
			DefaultPromise.addParent(p, rejPromise);
		}
		return p;
	}

	/**
	 * Returns a Promise to a List containing the specified promises in the order
	 * they were specified. The returned promise resolves once every supplied promise
	 * has terminated, whether it was resolved or rejected.
	 * 
	 * @param pPromises One or more Promise instances.
	 * @return A Promise that will be resolved when all of the supplied promises have terminated.
	 */
	@SafeVarargs
	public static <T> Promise<List<Promise<? extends T>>> waitAll(Promise<? extends T>... pPromises) {
		// Each promise is mapped to one that resolves with null however the original ends, so
		// allOf waits for every promise instead of stopping at the first rejection.
		Function<Promise<?>, Promise<?>> wrap = p -> p.always(v -> Promise.of(null));
		Promise<?>[] wrapped = Arrays.stream(pPromises).map(wrap).toArray(Promise[]::new);
		// The original promises are returned, not their values, so callers can check each one's
		// outcome.
		return allOf(wrapped).thenMap(w -> Arrays.asList(pPromises));
	}

	/**
	 * Returns a Promise to pair of the values of the two promises.
	 * If one of the supplied promises fails, the resulting promise will
	 * also fail.
	 * 
	 * @param pFirst The first promise, whose value will be the first object in the pair returned.
	 * @param pSecond The second promise. Its value will be the second object in the pair returned.
	 * @param <T> type of the first promise's value 
	 * @param <R> type of the second promise's value 
	 * @return A Promise that will be resolved when both promises resolve successfully.
	 */
	public static <T, R> Promise<Pair<T, R>> both(Promise<T> pFirst, Promise<R> pSecond) {
		// create the new default promise and register both suppied promises
		final DefaultPromise<Pair<T, R>> p = new DefaultPromise<>();
		// A one-element array so the lambdas can change the flag; the second resolution finds it
		// set and builds the pair.
		final boolean[] oneResolved = new boolean[1];
		Stream.<Promise<?>>of(pFirst, pSecond).forEach(promise -> {
			Promise<?> accPromise = promise.thenAccept((v) -> {
				// the promise is resolved when both promises resolved
				if (oneResolved[0]) {
					// Both sources are resolved at this point, so get() reads values that are
					// already available.
					p.resolve(new Pair<>(pFirst.get(), pSecond.get()));
				} else {
					oneResolved[0] = true;
				}
			});
			// Chained on accPromise, so a failure of the source arrives through the derived
			// promise.
			Promise<?> rejPromise = accPromise.failAccept((r) -> {
				// if one of the supplied promises fails, we reject ourselves
				if (!p.isRejected()) {
					p.reject(r);
				}
			});
			DefaultPromise.addParent(p, accPromise);
			DefaultPromise.addParent(p, rejPromise);
		});
		return p;
	}

	/**
	 * Returns a Promise to the result of the first fulfilled promise in the
	 * supplied varargs.
	 * 
	 * The first promise to resolve succeeds, all subsequent resolve or reject
	 * will have no effect on the resulting promise.
	 * 
	 * The resulting promise will only reject after all of the specified
	 * promises have rejected and only if all have rejected. The Reason for the
	 * rejection will be the rejection reason of the first specified promise.
	 * 
	 * @param pPromises
	 *            One or more Promise instances.
	 * @param <T>
	 *            Type of the promises' value
	 * @return A Promise that will resolve when the first of the supplied promises
	 *         resolves successfully, or rejects with the first specified promises
	 *         rejection reason if all of them rejected.
	 */
	@SafeVarargs
	public static <T> Promise<T> anyOf(Promise<? extends T>... pPromises) {
		// Array holder so the rejection callback can count failures.
		int[] nbFailed = new int[1];
		// create the new default promise and register each supplied promise
		final DefaultPromise<T> p = new DefaultPromise<>();
		for (final Promise<? extends T> promise : pPromises) {
			final Promise<? extends T> accPromise = promise.thenAccept((v) -> {
				// if any of the registered promises resolve, we resolve ourselves
				if (!p.isTerminated()) {
					// First resolution wins; isTerminated stops later values from resolving again.
					p.resolve(v);
				}
			});
			Promise<? extends T> rejPromise = accPromise.failAccept((r) -> {
				nbFailed[0]++;
				// if all promises rejected as well, we reject ourselves
				if (nbFailed[0] == pPromises.length) {
					// Always uses the first argument's reason, not that of the last failure.
					p.reject(pPromises[0].getRejectionReason());
				}
			});
			DefaultPromise.addParent(p, accPromise);
			DefaultPromise.addParent(p, rejPromise);
		}
		return p;
	}
}
