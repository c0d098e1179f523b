/*
 * Scanning controller device contract. Callers select a beamline, prepare a PBS map, then start or
 * cancel it, and they clear the error states through separate requests. The REQUEST_ strings name
 * these requests and the _PROPERTY strings name the change events for the matching getters. The
 * state enums travel as integers through the converter classes in this package, so their constant
 * order is part of the wire encoding.
 */
package com.syvetia.tcs.beam.bds.devices.api;

import com.syvetia.pts.bms.common.settings.impl.pbs.PbsMap;
import com.syvetia.pts.bms.devices.api.InitializableDevice;

public interface ScanningController extends InitializableDevice
{
    /**
     * Error types read through ScanningControllerFailureDetails.getScanningControllerErrorType.
     */
    enum ScanningControllerErrorType
    {
        ERROR_TYPE_NONE,
        A500_COMMUNICATION_TIMEOUT,
        A500_NON_SUCCESS_ERROR_RETURN_CODE,
        A500_UNEXPECTED_STATE,
        MAP_CAN_NOT_OPEN_FILE,
        MAP_INVALID_FILE_FORMAT,
        MAP_HEADER_INCOMPLETE,
        MAP_SUBMAP_DISAGREEMENT,
        PBS_COMMUNICATION_TIMEOUT,
        PBS_NON_SUCCESS_ERROR_RETURN_CODE
    }

    /**
     * Selects the controller that getReport answers for.
     */
    enum A500ControllerType
    {
        SGCU, RCU, FCU, NECU
    }

    /**
     * ScanningControllerFunctionalStateConverter sends ordinal minus one, so UNKNOWN goes out as
     * -1 and IDLE as 0; an incoming 0 maps to IDLE, and -1, or any value at or above the constant
     * count less one, maps to UNKNOWN. Inserting or reordering constants shifts every code.
     */
    enum FunctionalState
    {
        UNKNOWN, IDLE, PREPARING_LAYER, LAYER_PREPARED, PERFORMING_LAYER, FINALIZING_LAYER, INITIALIZING, ERROR
    }

    /**
     * Ordinals 0 and 1 are the integer codes; the converter reads any other incoming value as
     * ABNORMAL_BEAM_DETECTED.
     */
    enum AbnormalBeamDetectedState
    {
        NO_ABNORMAL_BEAM_DETECTED, ABNORMAL_BEAM_DETECTED
    }

    /**
     * ScanningControllerA500StateConverter uses the ordinal for every constant but NOT_ACTIVE,
     * SPAWNING and COMMS_ERROR, which take fixed codes. Adding a constant before these changes the
     * codes of the ones after it, for example SCAN_DONE is 8.
     */
    enum A500State
    {
        INITIALIZING, IDLE, LOADING_TRAJECTORY, TRAJECTORY_AVAILABLE, ENABLING_BEAM, READY, SCANNING, STOPPING, SCAN_DONE,
        RAW_UPDATE, ERROR, ROOM_SWITCH, NOT_ACTIVE, SPAWNING, COMMS_ERROR
    }

    /**
     * Ordinals are the integer codes in both directions, with no check on incoming values.
     */
    enum PtcState
    {
        INITIALIZING, IDLE, PREPARING_LAYER, LAYER_PREPARED, SC_CTRL_RPC_PTC_PERFORMING_LAYER, SC_CTRL_RPC_PTC_FINALIZING_LAYER, SC_CTRL_RPC_PTC_ERROR
    }

    /**
     * Error kinds carried by both the scan and the non-scan A500 error reports.
     */
    enum A500ControllerErrorType
    {
        ERROR_TYPE_NONE,
        BEAM_ON_IN_ERROR_THRESHOLD,
        BEAM_ON_IN_ERROR_OVERRANGE,
        BEAM_ON_IN_ERROR_F100_GATE,
        HARDWARE,
        MANUAL_ABORT,
        MAP_CHECKSUM_ERROR,
        MAP_ILLEGAL_SUBMAP_TYPE,
        MAP_MEMORY_ERROR,
        MAP_SUBMAP_DISAGREEMENT,
        SYNCHRONIZATION_I3200,
        SYNCHRONIZATION_SGCU_TIMEOUT,
        SYNCHRONIZATION_SGCU_WRONG_SLICE,
        SYNCHRONIZATION_TIME_SLICE,
        THRESHOLD_COMPARISON,
        THRESHOLD_OVER_RANGE,
        TIMEOUT_ENABLING_BEAM,
        TIMEOUT_READY_STATE,
        TSS_ENABLE,
        WATCH_DOG,
        MULTIPLEXER,
        HV_SHORT_DETECTED,
        BEAM_ON_IN_ERROR_INTEGRATED,
        EWMA_MEAN,
        EWMA_VARIANCE,
        MD5_MISMATCH,
        EWMA_MEAN_MONITORING,
        FILTERING_ABSOLUTE,
        FILTERING_ACCUMULATOR,
        UNKNOWN
    }

    /**
     * Threshold kinds carried only by the scan error report, next to its low and high threshold
     * values.
     */
    enum A500ControllerThresholdType
    {
        THRESHOLD_NONE,
        X_CURRENT_PRIM_FB,
        X_VOLT_PRIM_FB,
        X_CURRENT_SEC_FB,
        X_VOLT_SEC_FB,
        Y_CURRENT_PRIM_FB,
        Y_VOLT_PRIM_FB,
        Y_CURRENT_SEC_FB,
        Y_VOLT_SEC_FB,
        X_QUAD_CURRENT_PRIM_FB,
        X_QUAD_VOLT_PRIM_FB,
        X_QUAD_CURRENT_SEC_FB,
        X_QUAD_VOLT_SEC_FB,
        Y_QUAD_CURRENT_PRIM_FB,
        Y_QUAD_VOLT_PRIM_FB,
        Y_QUAD_CURRENT_SEC_FB,
        Y_QUAD_VOLT_SEC_FB,
        X_FIELD,
        Y_FIELD,
        BEAM_CURRENT_FB,
        MAX_CHARGE_PRIM,
        MIN_CHARGE_PRIM,
        DOSE_RATE_PRIM,
        MAX_CHARGE_SEC,
        MIN_CHARGE_SEC,
        DOSE_RATE_SEC,
        MAX_CHARGE_TER,
        MIN_CHARGE_TER,
        DOSE_RATE_TER,
        MAX_CHARGE_IC1,
        MIN_CHARGE_IC1,
        DOSE_RATE_IC1,
        X_POS,
        X_WIDTH,
        Y_POS,
        Y_WIDTH,
        THRESHOLD_COUNT
    }

    /**
     * Request names matching the command methods below, for example REQUEST_START with start.
     */
    String REQUEST_SELECT_BEAMLINE = "selectBeamlineRequest";
    String REQUEST_PREPARE_MAP = "prepareMapRequest";
    String REQUEST_START = "startRequest";
    String REQUEST_CANCEL = "cancelRequest";
    String REQUEST_CLEAR_OPERATIONAL_STATE = "clearOperationalStateRequest";
    String REQUEST_CLEAR_ABNORMAL_BEAM_DETECTED_STATE = "clearAbnormalBeamDetectedStateRequest";
    String REQUEST_CLEAR_ALL_OFFSETS = "clearAllOffsets";
    String REQUEST_WRITE_ALL_OFFSETS = "writeAllOffsets";
    String REQUEST_READ_ALL_OFFSETS = "readAllOffsets";
    String GET_FAILURE_STATE_RESULT = "getFailureStateResult";

    /**
     * Event keys for the getters, for example SGCU_STATE_PROPERTY with getSgcuState.
     */
    String FUNCTIONAL_STATE_PROPERTY = "functionalState";
    String ABNORMAL_BEAM_DETECTED_STATE_PROPERTY = "abnormalBeamDetectedState";
    String SCANNING_CONTROLLER_FAILURE_CAUSE_PROPERTY = "scanningControllerFailureCause";
    String PTC_STATE_PROPERTY = "ptcState";
    String SGCU_STATE_PROPERTY = "sgcuState";
    String RCU_STATE_PROPERTY = "rcuState";
    String FCU_STATE_PROPERTY = "fcuState";
    String SELECTED_BEAMLINE_PROPERTY = "selectedBeamline";
    String VERSION_ID_PROPERTY = "versionId";
    String CONNECTED_PROPERTY = "connected";

    /**
     * The chosen beamline is read back through getSelectedBeamline and its property.
     */
    void selectBeamlineRequest(int pBeamline);

    int getSelectedBeamline();

    String getVersionId();

    /**
     * The map is prepared here; start is a separate call.
     */
    void prepareMapRequest(PbsMap pPbsMap);

    void start();

    void cancel();

    void clearOperationalState();

    void clearAbnormalBeamDetectedState();

    void clearAllOffsets();

    void writeAllOffsets();

    void readAllOffsets();

    /**
     * The functional state and the PTC state are separate readings, each with its own property and
     * converter.
     */
    FunctionalState getFunctionalState();

    AbnormalBeamDetectedState getAbnormalBeamDetectedState();

    /**
     * Details on the latest failure, with a report for each A500 controller type.
     */
    ScanningControllerFailureDetails getFailureDetails();

    PtcState getPtcState();

    /**
     * The SGCU, RCU and FCU each report an A500State; NECU has no getter here.
     */
    A500State getSgcuState();

    A500State getRcuState();

    A500State getFcuState();

    boolean isConnected();
}
