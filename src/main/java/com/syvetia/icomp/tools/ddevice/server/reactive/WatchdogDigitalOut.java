package com.syvetia.icomp.tools.ddevice.server.reactive;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.core.util.system.TimeGuard;
import com.syvetia.icomp.core.util.system.TimeGuards;

import net.wimpi.modbus.procimg.SimpleDigitalOut;

/**
 * Implementation of <code>DigitalOut</code> that represents watchdog
 * output which has to be toggled periodically. If set to the same value for
 * specified period of time, then the watchdog fails and a warning is logged.
 */
public class WatchdogDigitalOut extends SimpleDigitalOut implements Runnable
{
    protected static final Logger LOGGER = Logger.getLogger();

    private long mPeriod;
    private boolean mChanged = false;
    private TimeGuard mTimeGuard = TimeGuards.DEFAULT;

    public WatchdogDigitalOut(long pPeriod)
    {
        this.mPeriod = pPeriod;
    }

    /**
     * Sets the state.
     *
     * @param pB true if set, false otherwise.
     */
    @Override
    public synchronized void set(boolean pB)
    {
        // Only a real transition marks the heartbeat; rewriting the same value counts as no
        // change.
        if (pB != super.isSet()) {
            this.mChanged = true;
        }
        super.set(pB);
    }

    @Override
    public void run()
    {
        try {
            boolean isWatchdogStarted = false;
            // Nothing is checked until the first toggle is seen; after that, every period without
            // a toggle logs one warning.
            while (true) {
                this.mTimeGuard.sleep(mPeriod);
                // Locked together with set so that a toggle between the check and the reset is not
                // lost.
                synchronized (this) {
                    if (isWatchdogStarted || mChanged) {
                        isWatchdogStarted = true;
                        if (!mChanged) {
                            LOGGER.warn("Heartbeat failed");
                        }
                        mChanged = false;
                    }
                }
            }
        }
        catch (InterruptedException e) {
            // Thread is intended to be stopped
        }
    }

    public void setTimeGuard(TimeGuard pTimeGuard)
    {
        Assert.notNull(pTimeGuard, "The time guard may not be null.");
        mTimeGuard = pTimeGuard;
    }
}
