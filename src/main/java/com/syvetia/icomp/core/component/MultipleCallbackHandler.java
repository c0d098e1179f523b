package com.syvetia.icomp.core.component;

/**
 * A callback which collects n secondary callbacks.
 * 
 */
public class MultipleCallbackHandler implements Callback {

    /**
     * With zero expected callbacks the handler starts finished and never notifies the primary
     * callback.
     */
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
    public MultipleCallbackHandler(Callback pPrimaryCb, int pNbSecondaryCb) {
        mPrimaryCb = pPrimaryCb;
        mNbSecondaryCb = pNbSecondaryCb;
    }

    @Override
    public void callSucceeded(Object... pResults) {
        if (!isFinished()) {
            mNbReceivedCb++;
            if (mNbReceivedCb == mNbSecondaryCb) {
                // Fires exactly once, when the last expected success arrives. Secondary results
                // are not passed on.
                mPrimaryCb.callSucceeded();
            }
        }
    }

    @Override
    public void callFailed(Object... pResult) {
        if (!isFinished()) {
            // Jumping the count to the target marks the handler finished. Every later secondary
            // callback of any kind is then ignored.
            mNbReceivedCb = mNbSecondaryCb;
            mPrimaryCb.callFailed();
        }
    }

    @Override
    public void callTimedOut() {
        if (!isFinished()) {
            mNbReceivedCb = mNbSecondaryCb;
            mPrimaryCb.callTimedOut();
        }
    }

    /**
     * Returns true if the attached primary callback has been finished or if no
     * nodes are attached, false otherwise.
     * 
     * @return True if finished, false otherwise.
     */
    public boolean isFinished() {
        return mNbReceivedCb == mNbSecondaryCb;
    }

}
