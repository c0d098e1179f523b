/*
 * Fails the wrapped interruptible operation when it runs longer than mTimeout ms after onStart. It
 * relies on the polling in PeriodicCheckOperation.update(), so a timeout is only detected when
 * update() is called.
 */
package com.syvetia.pts.bms.ans.impl.operations;

import org.springframework.util.Assert;

/**
 * Wraps an operation and fails it when it runs longer than the given timeout (in ms)
 */
public class TimeoutOperation extends PeriodicCheckOperation {
 
    private final long mTimeout;

    private long mTimeStart;

    public TimeoutOperation(String pName, long pTimeout, InterruptibleOperation pWrappedOperation, Failure pFailureReason) {
        super(pName, pWrappedOperation, pFailureReason);
        Assert.isTrue(pTimeout >= 0);
        mTimeout = pTimeout;
    }

    public TimeoutOperation(long pTimeout, InterruptibleOperation pWrappedOperation, Failure pFailureReason) {
        super(pWrappedOperation, pFailureReason);
        Assert.isTrue(pTimeout >= 0);
        mTimeout = pTimeout;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recorded after the wrapped operation was started by super.onStart().
        mTimeStart = System.currentTimeMillis();
    }

    @Override
    protected boolean isPeriodicCheckOk() {
        // Example: mTimeout 5000 and an update 5001 ms after start gives false. The wrapped
        // operation is then interrupted and the configured failure reason is returned instead.
        boolean isOk = System.currentTimeMillis() - mTimeStart <= mTimeout;
        if (!isOk) {
            // Integer division: a 1500 ms timeout is logged as 1 s.
            LOGGER.warn("Operation '%s' caused a timeout (at %ds)", getName(), (int) (mTimeout / 1000L));
        }
        // Short-circuits, so after a timeout the input-data check is not run.
        return isOk && super.isPeriodicCheckOk();
    }
    
}
