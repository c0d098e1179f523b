/*
 * Wraps commons-lang StopWatch suspend, resume and stop so that calls made in the wrong watch
 * state are swallowed instead of throwing IllegalStateException. For example, resuming a watch
 * that is not suspended has no effect.
 */
package com.syvetia.pts.bms.common.utilities;

import org.apache.commons.lang.time.StopWatch;

public final class StopWatchUtils {
	private StopWatchUtils() {
	}

	public static void suspendQuietly(final StopWatch pStopWatch) {
		try {
			pStopWatch.suspend();
		} catch (IllegalStateException e) { // NOPMD
			// ignore this exception
		}
	}

	public static void resumeQuietly(final StopWatch pStopWatch) {
		try {
			pStopWatch.resume();
		} catch (IllegalStateException e) { // NOPMD
			// ignore this exception
		}
	}

	public static void stopQuietly(final StopWatch pStopWatch) {
		try {
			pStopWatch.stop();
		} catch (IllegalStateException e) { // NOPMD
			// ignore this exception
		}
	}
}
