package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.util.Logger;

/**
 * A callback which collects n secondary callbacks. If there is a failure or
 * timeout, only the first failure is propagated but all secondary callbacks
 * are still counted until every one of them has been received.
 * 
 */
public class MultipleCallbackHandler2 implements Callback {

    private final int mNbSecondaryCb;

    private int mNbReceivedCb;

    private final Callback mPrimaryCb;

    /**
     * Create a new MultipleCallbackHandler.
     * 
     * @param pPrimaryCb
     *            The primary callback.
     * @param pNbSecondaryCb
     *            The number of secondary callbacks.
     */
    public MultipleCallbackHandler2(Callback pPrimaryCb, int pNbSecondaryCb) {
        mPrimaryCb = pPrimaryCb;
        mNbSecondaryCb = pNbSecondaryCb;
    }

    @Override
    public void callSucceeded(Object... pResults) {
        // Unlike MultipleCallbackHandler, every secondary callback is counted. Calls beyond the
        // expected count are logged with a stack trace and otherwise ignored.
        if (isFinished()) {
            Logger.getLogger().error("Unexpected call to callSucceeded",
                    new Exception());
            return;
        }
        mNbReceivedCb++;

        // Only output "success" if no callback failed or timed out
        if (mNbReceivedCb == mNbSecondaryCb && (!mOneCallFailedOrTimedOut)) {
            mPrimaryCb.callSucceeded();
        }
    }

    @Override
    public void callFailed(Object... pResult) {
        if (isFinished()) {
            Logger.getLogger().error("Unexpected call to callFailed",
                    new Exception());
            return;
        }
        // Failures count toward the total like successes, so the handler finishes only after all
        // expected callbacks have arrived.
        mNbReceivedCb++;

        if (!mOneCallFailedOrTimedOut) {
            mOneCallFailedOrTimedOut = true;
            // Only the first failure or timeout reaches the primary callback, and only a failure
            // passes its results on. After that, success is never reported.
            mPrimaryCb.callFailed(pResult);
        }
    }

    @Override
    public void callTimedOut() {
        if (isFinished()) {
            Logger.getLogger().error("Unexpected call to callTimedOut",
                    new Exception());
            return;
        }
        mNbReceivedCb++;

        if (!mOneCallFailedOrTimedOut) {
            mOneCallFailedOrTimedOut = true;
            mPrimaryCb.callTimedOut();
        }
    }

    /**
     * Shared by the failure and timeout paths, so whichever of the two comes first is the one
     * reported.
     */
    private boolean mOneCallFailedOrTimedOut = false;

    /**
     * Returns true if the attached primary callback has been finished or if no
     * nodes are attached, false otherwise.
     * 
     * @return True if finished, false otherwise.
     */
    public boolean isFinished() {
        // With zero expected callbacks this is true from the start, and every call is then logged
        // as unexpected.
        return mNbReceivedCb == mNbSecondaryCb;
    }

}
