/*
 * Adapts a component callback to a DefaultPromise and settles the promise on the Swing event
 * thread, so its handlers run there.
 */
package com.syvetia.pts.bms.common.utilities;

import com.syvetia.icomp.core.component.CallbackAdapter;
import com.syvetia.icomp.core.promise.DefaultPromise;

import javax.swing.SwingUtilities;

public class SwingCallBackPromise extends CallbackAdapter {
	public SwingCallBackPromise(DefaultPromise<?> pPromise) {
		mPromise = pPromise;
	}

	@Override
	public void callSucceeded(Object... pResult) {
		// Resolves with null, discarding pResult.
		SwingUtilities.invokeLater(() -> mPromise.resolve(null));
	}

	@Override
	public void callFailed(Object... pResult) {
		// Rejects with the whole varargs array as the reason.
		SwingUtilities.invokeLater(() -> mPromise.reject(pResult));
	}

	@Override
	public void callTimedOut() {
		// A timeout is reported as a rejection with a fixed string reason.
		SwingUtilities.invokeLater(() -> mPromise.reject("Timed out"));
	}

	DefaultPromise<?> mPromise;
}
