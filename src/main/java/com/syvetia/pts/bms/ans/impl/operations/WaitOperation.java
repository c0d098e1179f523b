package com.syvetia.pts.bms.ans.impl.operations;

import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;

/**
 * This operation waits for x ms then exits
 */
public class WaitOperation extends AbstractOperation implements InterruptibleOperation {

    /**
     * the duration of the wait in ms
     */
    private final long mDuration;

    /**
     * Set in onStart, so the wait counts from start(), not from construction.
     */
    private long mStartTime;

    public WaitOperation(String pName, AutoNozzleSwitcherController pAnsController, long pDuration) {
        super(pName, pAnsController);
        mDuration = pDuration;
    }

    @Override
    protected void onStart() {
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void update() {
        if (isRunning()) {
            // Strictly greater: with a 1000 ms duration, completion comes on the first update
            // after 1000 ms, so real wait depends on update frequency.
            if (System.currentTimeMillis() - mStartTime > mDuration) {
                onWaitOver();
            }
        }
    }

    /**
     * Method invoked when <code>duration</code> ms has elapsed. By default call setReturnValueSuccess()
     */
    protected void onWaitOver() {
        setReturnValueSuccess();
    }

    /**
     * Ends with a null reason; the wait is not otherwise tracked.
     */
    public void interrupt() {
        setReturnValueFailure(null);
    }

}
