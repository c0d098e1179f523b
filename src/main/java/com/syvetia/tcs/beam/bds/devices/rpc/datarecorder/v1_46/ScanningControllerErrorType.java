package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

/**
 * The error codes travel as plain ints on the wire, so each value is part of the protocol.
 */
public interface ScanningControllerErrorType {

    /**
     * No error has occurred.
     */
    public static final int SC_CTRL_RPC_ERROR_TYPE_NONE = 0;

    /**
     * No response was received within the maximum accepted time frame.
     */
    public static final int SC_CTRL_RPC_A500_COMMUNICATION_TIMEOUT = 1;

    /**
     * A received error return code does not indicate success.
     */
    public static final int SC_CTRL_RPC_A500_NON_SUCCESS_ERROR_RETURN_CODE = 2;

    /**
     * The controller entered an unexpected state.
     */
    public static final int SC_CTRL_RPC_A500_UNEXPECTED_STATE = 3;

    /**
     * Codes for failures while reading a map file. The numbering is sequential and is written as a
     * raw int, so existing values must not change.
     */
    public static final int SC_CTRL_RPC_MAP_CAN_NOT_OPEN_FILE = 4;
    public static final int SC_CTRL_RPC_MAP_INVALID_FILE_FORMAT = 5;
    public static final int SC_CTRL_RPC_MAP_HEADER_INCOMPLETE = 6;
    public static final int SC_CTRL_RPC_MAP_SUBMAP_DISAGREEMENT = 7;

    /**
     * No response was received within the maximum accepted time frame.
     */
    public static final int SC_CTRL_RPC_PBS_COMMUNICATION_TIMEOUT = 8;
    /**
     * A received error return code does not indicate success.
     */
    public static final int SC_CTRL_RPC_PBS_NON_SUCCESS_ERROR_RETURN_CODE = 9;
}
// End of ScanningControllerErrorType.java
