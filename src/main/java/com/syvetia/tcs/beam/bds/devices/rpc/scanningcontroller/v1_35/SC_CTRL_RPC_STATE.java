/*
 * Numbers the controller states 0 to 5, with idle at 0 and initializing last at 5, so these values
 * do not match SC_CTRL_RPC_PTC_STATE number for number.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

/**
 * Holds the constants for type SC_CTRL_RPC_STATE
 */
public interface SC_CTRL_RPC_STATE {
    public static final int SC_CTRL_RPC_IDLE = 0;
    public static final int SC_CTRL_RPC_PREPARING_LAYER = 1;
    public static final int SC_CTRL_RPC_LAYER_PREPARED = 2;
    public static final int SC_CTRL_RPC_PERFORMING_LAYER = 3;
    public static final int SC_CTRL_RPC_FINALIZING_LAYER = 4;
    public static final int SC_CTRL_RPC_INITIALIZING = 5;
}
