package com.syvetia.icompx.smi;

import java.util.concurrent.TimeUnit;

public class EventRateThreshold {
    public EventRateThreshold(int pTimeSpan, int pMaxEvents) {
        // The timespan is given in milliseconds and stored in nanoseconds. For example, 1000 ms
        // becomes 1,000,000,000 ns.
        mTimeSpan = TimeUnit.NANOSECONDS.convert(pTimeSpan, TimeUnit.MILLISECONDS);
        mMaxEvents = pMaxEvents;

        // Guard band is 120% of the timespan
        mGuardband = (long) (mTimeSpan * 1.2);

    }

    /**
     * Check if a new event is in the timespan set.
     *
     * @return true if the event is within max events per timespan.
     */
    public boolean onMessage() {
        return onMessage(System.nanoTime());
    }

    /**
     * Registers an event at time <code>t</code> (nanoseconds).
     */
    boolean onMessage(long t) {
        // Events are counted from the first tick. The window is not sliding. For example, with 5
        // allowed events per 1000 ms, events 1 to 5 pass and later ones are refused until 1.2 s
        // after the first one, then counting starts again.
        if (mNbEvents == 0) {
            mFirstTick = t;
            mNbEvents = 1;
            return true;
        }

        if (mNbEvents < mMaxEvents) {
            mNbEvents++;
            return true;
        }

        // We are waiting for the end of the guardband before resetting
        if (t < mFirstTick + mGuardband) {
            return false;
        }

        // Next message after the end of the guardband, we reset the counter
        mFirstTick = t;
        mNbEvents = 1;

        return true;
    }

    /**
     * This value is overwritten by the first event, so it only matters before any event has
     * arrived.
     */
    private long mFirstTick = System.nanoTime();
    private final long mTimeSpan;
    private final long mGuardband;
    private final int mMaxEvents;
    private int mNbEvents = 0;
}
