/*
 * Stress-tests Modbus devices from the command line. Each argument names a host, and for each host
 * a manager is made on port 1502, its watchdog is disabled and a worker thread is started. Each
 * thread repeatedly reads the configuration info and disables the watchdog again, then logs the
 * shortest and longest iteration time along with the iteration count.
 */
package com.syvetia.icomp.tools.ddevice.tester;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.tools.ddevice.BnRModbusManager;
import com.syvetia.icomp.tools.ddevice.ModbusManager;

/**
 * This class is tester for simulation of multiple clients.
 */
public final class MultipleClient
{
    protected static final Logger LOGGER = Logger.getLogger();

    /**
     * Default TCP port for Modbus connections
     */
    public static final int DEFAULT_PORT = 1502;
    public static final int DEFAULT_ITERATIONS = 10000;


    private MultipleClient()
    {
    }

    public static void main(String[] pArgs)
    {
        // With no arguments, no managers or threads are created and the program simply ends.
        ModbusManager[] managers = new ModbusManager[pArgs.length];
        for (int i = 0; i < pArgs.length; i++) {
            managers[i] = new BnRModbusManager(pArgs[i], DEFAULT_PORT, null);
            managers[i].disableWatchdog();
            new GetConfigInfo(managers[i]).start();
        }
    }

    private static class GetConfigInfo extends Thread
    {
        private ModbusManager mManager;
        private long mMinDelay;
        private long mMaxDelay;
        private int mCount;

        public GetConfigInfo(ModbusManager pManager)
        {
            mManager = pManager;
        }

        @Override
        public void run()
        {
            // Starting from the extremes lets the first measured duration replace both bounds.
            mMinDelay = Integer.MAX_VALUE;
            mMaxDelay = Integer.MIN_VALUE;
            mCount = 0;

            long previous = System.currentTimeMillis();
            for (int i = 0; i < DEFAULT_ITERATIONS; i++) {
                mCount++;
                mManager.getConfigurationInfo().getNumberOfDigitalInputs();
                mManager.disableWatchdog();
                long after = System.currentTimeMillis();
                // Each duration spans one whole iteration, from the end of the previous iteration
                // (or the thread start) to the end of this one.
                long duration = (after - previous);
                if (duration < mMinDelay) {
                    mMinDelay = duration;
                }
                if (duration > mMaxDelay) {
                    mMaxDelay = duration;
                }
                previous = after;
            }
            LOGGER.warn("min = %s, max = %s, count = %s", mMinDelay, mMaxDelay, mCount);
        }
    }
}
