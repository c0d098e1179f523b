package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

/**
 * The following indicates the state of the A500 Controller.
 */
public interface A500ControllerScanState {

    /**
     * During scanning
     */
     int SC_CTRL_RPC_SCAN_STATE = 0;
    /**
     * In between slices
     */
     int SC_CTRL_RPC_NON_SCAN_STATE = 1;
}
// End of A500ControllerScanState.java
