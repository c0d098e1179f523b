/*
 * Simulates a wheel rotation counter as an input register. While two digital outputs are both set,
 * elapsed time is turned into whole rotations, and every read of the value or the bytes first
 * brings the count up to date. Leftover milliseconds carry over between reads. Clearing either
 * output forgets the last timestamp, so time spent stopped is not counted.
 */
package com.syvetia.icomp.tools.ddevice.server.reactive;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.system.TimeGuard;
import com.syvetia.icomp.core.util.system.TimeGuards;

import net.wimpi.modbus.procimg.DigitalOut;
import net.wimpi.modbus.procimg.SimpleInputRegister;

public class WheelInputRegister extends SimpleInputRegister
{
    private final int mMsPerWheelRotation;
    private DigitalOut mCond1;
    private DigitalOut mCond2;
    private int mCount;
    private int mMilliseconds;
    private long mLastTimestamp;

    public WheelInputRegister(int pMsPerWheelRotation, DigitalOut pCond1, DigitalOut pCond2)
    {
        mMsPerWheelRotation = pMsPerWheelRotation;
        mCond1 = pCond1;
        mCond2 = pCond2;
        mCount = 0;
        mMilliseconds = 0;
        mLastTimestamp = 0L;
    }

    private synchronized void updateValue()
    {
        if (mCond1.isSet() && mCond2.isSet()) {
            long ts = mTimeGuard.currentTime();
            // Zero means there is no reference time yet, so the first read after both outputs
            // become set only records the timestamp.
            if (mLastTimestamp != 0L) {
                // With 100 ms per rotation, 30 ms carried over plus 250 ms since the last read
                // gives 280, so the count grows by 2 and 80 ms carry over.
                long period = ts - mLastTimestamp + mMilliseconds;
                while (period >= mMsPerWheelRotation) {
                    ++mCount;
                    period -= mMsPerWheelRotation;
                }
                mMilliseconds = (int) period;
                // The count wraps at 16 bits, so 65535 plus one rotation gives 0.
                setValue(mCount &= 0xffff);
            }
            mLastTimestamp = ts;
        }
        else {
            mLastTimestamp = 0L;
        }
    }

    /**
     * Returns the integer representation of this
     * <tt>SimpleInputRegister</tt>.
     *
     * @return an integer value.
     */
    @Override
    public int getValue()
    {
        updateValue();
        return super.getValue();
    }

    /**
     * Returns the byte array representing this
     * <tt>SimpleInputRegister</tt>.
     *
     * @return the byte array of this register.
     */
    @Override
    public byte[] toBytes()
    {
        updateValue();
        return super.toBytes();
    }

    public void setTimeGuard(TimeGuard pTimeGuard)
    {
        Assert.notNull(pTimeGuard, "The time guard may not be null.");
        mTimeGuard = pTimeGuard;
    }

    /**
     * Field initializers run before the constructor body, so this default guard is set even though
     * it is declared last.
     */
    private TimeGuard mTimeGuard = TimeGuards.DEFAULT;
}
