package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

/**
 * Holds the constants for type A500ControllerScanState
 */
public interface A500ControllerScanState {
    /**
     * Union discriminant values used by A500ControllerErrorReport. 0 selects the scan report and 1
     * selects the non-scan report.
     */
    public static final int SC_CTRL_RPC_SCAN_STATE = 0;
    public static final int SC_CTRL_RPC_NON_SCAN_STATE = 1;
}
