package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

/**
 * A500 Scanning Controller Scan State interface
 * 
 */
public interface A500ControllerScanState {
	/**
	 * Discriminant of A500ControllerErrorReport; selects which report follows on the wire.
	 */
	public static final int SC_CTRL_RPC_SCAN_STATE = 0;
	public static final int SC_CTRL_RPC_NON_SCAN_STATE = 1;
}
