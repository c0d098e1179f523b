package com.syvetia.pts.bms.ans.impl.operations;

/**
 * Wraps an operation and does some checks periodically during this operation workflow. Each check is
 * made every t ms
 * The check verifies that inputs values are still valid (default implementation of isPeriodicCheckOK())
 */
public abstract class PeriodicCheckOperation extends WrapOperation implements InterruptibleOperation {

    /**
     * the failure reason to return when a check failed
     */
    private final Failure mFailureReason;

    /**
     * Once set, any later termination of the wrapped operation, even a success, is reported as
     * mFailureReason.
     */
    private boolean mIsCheckFailed = false;

    /**
     * Zero, the default, means a check on every update() call.
     */
    private long mCheckPeriod = 0;

    private long mLastCheckTime = 0;
    
    protected PeriodicCheckOperation(InterruptibleOperation pWrappedOperation, Failure pFailureReason) {
        super(pWrappedOperation);
        mFailureReason = pFailureReason;
    }

    protected PeriodicCheckOperation(String pName, InterruptibleOperation pWrappedOperation, Failure pFailureReason) {
        super(pName, pWrappedOperation);
        mFailureReason = pFailureReason;
    }

    public void setCheckPeriod(long pPeriod) {
        mCheckPeriod = pPeriod;
    }

    /**
     * Method invoked periodically to make an operation specific check. By default calls
     * <code>controller().verifyInputData()</code>
     * @return <code>true</code> iff the check is okay.
     */
    protected boolean isPeriodicCheckOk() {
        Failure validityFailure = controller().verifyInputData();
        if (validityFailure != null) {
            LOGGER.warn("Operation '%s' is interrupted because input data have been found inconsistent (%s)",
                    getName(), validityFailure);
        }
        return validityFailure == null;
    }

    @Override
    public void update() {
        super.update();
        long now = System.currentTimeMillis();
        // Strictly greater than the period: with period 500, checks at 0 then at 501 ms or later.
        // The first check runs on the first update since mLastCheckTime starts at 0.
        if (isRunning() && now - mLastCheckTime > mCheckPeriod) {
            mLastCheckTime = now;
            if (!isPeriodicCheckOk()) {
                // Flag before interrupting: the interrupt may terminate the wrapped operation
                // synchronously, and the overridden setters must already see the flag.
                mIsCheckFailed = true;
                ((InterruptibleOperation)mWrappedOperation).interrupt();
            }
        }
    }

    protected void onPeriodicCheckFailed() {
        // nothing
    }

    @Override
    protected void setReturnValueFailure(Failure pReason) {
        if (mIsCheckFailed) {
            onPeriodicCheckFailed();
            // The check's failure reason replaces whatever reason the interrupted operation gave.
            super.setReturnValueFailure(mFailureReason);
        } else {
            super.setReturnValueFailure(pReason);
        }
    }

    @Override
    protected void setReturnValueSuccess() {
        if (mIsCheckFailed) {
            onPeriodicCheckFailed();
            super.setReturnValueFailure(mFailureReason);
        } else {
            super.setReturnValueSuccess();
        }
    }

    /**
     * After a failed check the wrapped operation has already been interrupted; a second interrupt
     * is skipped.
     */
    public void interrupt() {
        if (!mIsCheckFailed) {
            ((InterruptibleOperation)mWrappedOperation).interrupt();
        }
    }

}
