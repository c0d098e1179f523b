package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

/**
 * Holds the constants for type SC_CTRL_RPC_OPERATIONAL_STATE
 */
public interface SC_CTRL_RPC_OPERATIONAL_STATE {
    /**
     * Wire flag: 0 is operational, 1 is in failure.
     */
    public static final int SC_CTRL_RPC_OPERATIONAL = 0;
    public static final int SC_CTRL_RPC_IN_FAILURE = 1;
}
