/*
 * Encodes abnormal beam detection as a flag: 0 means none detected and 1 means detected.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

public interface SC_CTRL_RPC_ABNORMAL_BEAM_DETECTED_STATE {
    public static final int SC_CTRL_RPC_NO_ABNORMAL_BEAM_DETECTED = 0;
    public static final int SC_CTRL_RPC_ABNORMAL_BEAM_DETECTED = 1;
}
