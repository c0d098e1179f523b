/*
 * Numeric identifiers shared by both ends of the scanning controller RPC: the program number, its
 * single version, length limits, and one procedure number per call. The dispatcher's switch uses
 * these values directly.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

public interface ScanningController_v1_36 {
    // program
    public static final int RPC_PROGRAM_SC = 55555555;

    // versions
    public static final int RPC_VERSION_SC = 1;

    /**
     * Length limits for caller name, layer filename, error message and failure cause. The
     * byte-vector fields of the request and status types encode without consulting these limits.
     */
    public static final int SC_CTRL_MAX_CALLER_LENGTH = 100;

    public static final int SC_CTRL_MAX_LAYER_FILENAME_LENGTH = 1000;

    public static final int SC_CTRL_MAX_RPC_ERROR_MSG_LENGTH = 1000;

    public static final int SC_CTRL_MAX_FAILURE_CAUSE_LENGTH = 1000;

    /**
     * Each procedure number must match the dispatcher's case and the client's call. Numbers 1
     * through 20 run in sequence.
     */
    public static final int scanningControllerRpcPrepare_1 = 1;

    public static final int scanningControllerRpcPrepareWithFile_1 = 2;

    public static final int scanningControllerRpcStart_1 = 3;

    public static final int scanningControllerRpcCancel_1 = 4;

    public static final int scanningControllerRpcGetState_1 = 5;

    public static final int scanningControllerRpcGetFailureCause_1 = 6;

    public static final int scanningControllerClearOperationalState_1 = 7;

    public static final int scanningControllerClearAbnormalBeamDetectedState_1 = 8;

    public static final int scanningControllerSetIntegrationPeriod_1 = 9;

    public static final int scanningControllerGetLastSpotPosition_1 = 10;

    public static final int scanningControllerGetLastElementSpotData_1 = 11;

    public static final int scanningControllerGetLastSpotDataAtNozzleEntrance_1 = 12;

    public static final int scanningControllerWriteOffsets_1 = 13;

    public static final int scanningControllerReadFcuOffsets_1 = 14;

    public static final int scanningControllerReadNecuOffsets_1 = 15;

    public static final int scanningControllerReadSgcuRcuOffsets_1 = 16;

    public static final int scanningControllerWriteCalibrationFile_1 = 17;

    public static final int scanningControllerSelectBeamline_1 = 18;

    public static final int scanningControllerShutdown_1 = 19;

    public static final int scanningControllerResetFilterAccumulators_1 = 20;

    /**
     * This procedure sits at 100, apart from the sequence, so numbering new procedures from 21
     * upward does not collide with it.
     */
    public static final int scanningControllerRpcGetFullA500State_1 = 100;

    /**
     * getVersion uses 50, also outside the sequence, so new procedure numbers must avoid both 50
     * and 100.
     */
    public static final int getVersion_1 = 50;

}
// End of ScanningController_v1_36.java
