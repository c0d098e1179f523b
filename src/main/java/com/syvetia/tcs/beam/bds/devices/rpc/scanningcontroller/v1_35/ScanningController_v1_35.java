package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

/**
 * Remote RPC communication interface definition between the BDS and Scanning Controllers.
 */
public interface ScanningController_v1_35 {
    /**
     * RPC Program Number.
     */
    public static final int RPC_PROGRAM_SC = 55555555;
    /**
     * RPC Version
     */
    public static final int RPC_VERSION_SC = 1;
    /**
     * Length of patient plan filename
     */
    public static final int SC_CTRL_MAX_LAYER_FILENAME_LENGTH = 1000;
    /**
     * Length of caller identification message
     */
    public static final int SC_CTRL_MAX_CALLER_LENGTH = 100;
    /**
     * Length of failure cause
     */
    public static final int SC_CTRL_MAX_FAILURE_CAUSE_LENGTH = 1000;
    /**
     * Length of RPC error message
     */
    public static final int SC_CTRL_MAX_RPC_ERROR_MSG_LENGTH = 1000;
    /**
     * RPC procedure for sending commands to the scanning controller. This command will cause the transfer of a new a patient plan layer.
     */
    public static final int scanningControllerRpcPrepare_1 = 1;
    /**
     * RPC procedure for sending commands to the scanning controller. This command will cause the transfer of a new patient plan layer given by a file name.
     */
    public static final int scanningControllerRpcPrepareWithFile_1 = 2;
    /**
     * RPC procedure for sending commands to the scanning controller. This command will cause the transfer of a new job start command.
     */
    public static final int scanningControllerRpcStart_1 = 3;
    /**
     * RPC procedure for sending commands to the scanning controller. This command will cause the transfer of a new job cancellation command.
     */
    public static final int scanningControllerRpcCancel_1 = 4;
    /**
     * RPC procedure for sending commands to the scanning controller. This command will cause the transfer of the scanning controller status.
     */
    public static final int scanningControllerRpcGetState_1 = 5;
    /**
     * RPC procedure for retrieving the failure cause of the scanning controller.
     */
    public static final int scanningControllerRpcGetFailureCause_1 = 6;
    /**
     * RPC procedure for sending commands to the scanning controller. This command will cause the transfer of the clear operational state command.
     */
    public static final int scanningControllerClearOperationalState_1 = 7;
    /**
     * RPC procedure for sending commands to the scanning controller. This command will cause the transfer of a new job clear abnormal beam detected state command.
     */
    public static final int scanningControllerClearAbnormalBeamDetectedState_1 = 8;
    /**
     * RPC procedure for sending a new value for the integration period.
     */
    public static final int scanningControllerSetIntegrationPeriod_1 = 9;
    /**
     * Retrieve last spot position.
     */
    public static final int scanningControllerGetLastSpotPosition_1 = 10;
    /**
     * Retrieve last spot element data.
     */
    public static final int scanningControllerGetLastElementSpotData_1 = 11;
    /**
     * Retrieve last spot element data at nozzle entrance data.
     */
    public static final int scanningControllerGetLastSpotDataAtNozzleEntrance_1 = 12;
    /**
     * Store offsets in controller
     */
    public static final int scanningControllerWriteOffsets_1 = 13;
    /**
     * Read stored offsets in controller
     */
    public static final int scanningControllerReadFcuOffsets_1 = 14;
    /**
     * Read stored offsets in controller
     */
    public static final int scanningControllerReadNecuOffsets_1 = 15;
    /**
     * Read stored offsets in controller
     */
    public static final int scanningControllerReadSgcuRcuOffsets_1 = 16;
    /**
     * Write calibration file
     */
    public static final int scanningControllerWriteCalibrationFile_1 = 17;
    /**
     * Select beamline
     */
    public static final int scanningControllerSelectBeamline_1 = 18;
    /**
     * Shutdown the scanning controller program
     */
    public static final int scanningControllerShutdown_1 = 19;
    /**
     * Reset filter accumulators
     */
    public static final int scanningControllerResetFilterAccumulators_1 = 20;
    /**
     * Procedure to retrieve the complete A500 state.
     */
    public static final int scanningControllerRpcGetFullA500State_1 = 100;
    /**
     * Procedure to retrieve the version.
     */
    public static final int getVersion_1 = 50;

}
// End of ScanningController_v1_35.java
