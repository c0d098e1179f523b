/*
 * Numbers the PTC states 0 to 6, from initializing through the layer steps to error. Unlike
 * SC_CTRL_RPC_STATE, initializing here is 0, not 5.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

/**
 * Holds the constants for type SC_CTRL_RPC_PTC_STATE
 */
public interface SC_CTRL_RPC_PTC_STATE {
    public static final int SC_CTRL_RPC_PTC_INITIALIZING = 0;
    public static final int SC_CTRL_RPC_PTC_IDLE = 1;
    public static final int SC_CTRL_RPC_PTC_PREPARING_LAYER = 2;
    public static final int SC_CTRL_RPC_PTC_LAYER_PREPARED = 3;
    public static final int SC_CTRL_RPC_PTC_PERFORMING_LAYER = 4;
    public static final int SC_CTRL_RPC_PTC_FINALIZING_LAYER = 5;
    public static final int SC_CTRL_RPC_PTC_ERROR = 6;
}
