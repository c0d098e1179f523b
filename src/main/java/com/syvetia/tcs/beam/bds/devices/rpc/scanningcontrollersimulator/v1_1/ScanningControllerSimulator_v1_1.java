package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontrollersimulator.v1_1;

/**
 * Service class for the ONC/RPC binding to:
 *
 * <pre>
 * eScanningControllerSimulator 1 {  in scanning simulator
 * void forwardOffsets_1(ForwardOffsets_out x) = 1;
 * void setBeamEnabled_1(int x) = 2;
 *
 * } = 55555666;/* -->
 * </pre>
 *
 */

public interface ScanningControllerSimulator_v1_1 {
    public static final int RPC_PROGRAM = 55555666;
    public static final int RPC_VERSION = 1;
    /**
     * Procedure numbers; they double as the case labels in the server dispatch and the first
     * argument to client.call.
     */
    public static final int forwardOffsets_1 = 1;
    public static final int setBeamEnabled_1 = 2;
}
