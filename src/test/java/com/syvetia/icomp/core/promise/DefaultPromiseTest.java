/*
 * Checks three chains on DefaultPromise: a resolved value mapped and flattened, a rejection
 * carried past a mapping to its failure handler, and a cancellation that makes a later resolution
 * ineffective and rejects the derived promise. Both handlers add to one list, so its final
 * contents show which of them ran.
 */
package com.syvetia.icomp.core.promise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Promises chain values, pass a rejection down the chain and ignore a result once canceled.
 */
public class DefaultPromiseTest
{
  @Test
  public void chainsResolutionRejectionAndCancellation()
  {
    List<Object> seen = new ArrayList<Object>();
    DefaultPromise<Integer> first = new DefaultPromise<Integer>();
    // Traced: 21 goes through thenMap to 42, then through a promise already holding "value 42",
    // which becomes the value of chained.
    Promise<String> chained = first.thenMap(v -> v * 2).then(v -> Promise.of("value " + v));
    chained.thenAccept(seen::add);
    first.resolve(21);
    assertEquals("value 42", chained.get());

    DefaultPromise<Integer> failing = new DefaultPromise<Integer>();
    // The rejection skips the mapping and thenAccept and reaches only failAccept, which adds
    // "broken".
    failing.thenMap(v -> v + 1).thenAccept(seen::add).failAccept(seen::add);
    failing.reject("broken");

    DefaultPromise<Integer> canceled = new DefaultPromise<Integer>();
    Promise<Integer> after = canceled.thenMap(v -> v + 1);
    canceled.cancel(new CanceledException("stop"));
    // Resolving after the cancel adds nothing to the list, while the promise mapped from the
    // canceled one ends rejected.
    canceled.resolve(1);
    assertTrue(canceled.isCanceled() && after.isRejected());
    // Exactly two entries: the first chain's value and the rejection reason; neither the failing
    // nor the canceled chain delivered a value.
    assertEquals("[value 42, broken]", seen.toString());
  }
}
