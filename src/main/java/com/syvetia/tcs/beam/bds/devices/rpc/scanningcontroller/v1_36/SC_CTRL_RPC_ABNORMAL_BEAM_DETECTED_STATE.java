/*
 * Gives two int codes for abnormal beam detection: 0 for none detected and 1 for detected.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

public interface SC_CTRL_RPC_ABNORMAL_BEAM_DETECTED_STATE {

	public static final int SC_CTRL_RPC_NO_ABNORMAL_BEAM_DETECTED = 0;
	public static final int SC_CTRL_RPC_ABNORMAL_BEAM_DETECTED = 1;

}
