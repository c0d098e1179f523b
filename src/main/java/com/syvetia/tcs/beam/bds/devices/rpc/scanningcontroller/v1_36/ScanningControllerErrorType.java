/*
 * Integer constants 0 through 9 name error categories, with zero for none. They live in an
 * interface, so a class can implement it to use the names unqualified, and code compares plain
 * ints against them.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

public interface ScanningControllerErrorType {
    public static final int SC_CTRL_RPC_ERROR_TYPE_NONE = 0;
    public static final int SC_CTRL_RPC_A500_COMMUNICATION_TIMEOUT = 1;
    public static final int SC_CTRL_RPC_A500_NON_SUCCESS_ERROR_RETURN_CODE = 2;
    public static final int SC_CTRL_RPC_A500_UNEXPECTED_STATE = 3;
    public static final int SC_CTRL_RPC_MAP_CAN_NOT_OPEN_FILE = 4;
    public static final int SC_CTRL_RPC_MAP_INVALID_FILE_FORMAT = 5;
    public static final int SC_CTRL_RPC_MAP_HEADER_INCOMPLETE = 6;
    public static final int SC_CTRL_RPC_MAP_SUBMAP_DISAGREEMENT = 7;
    public static final int SC_CTRL_RPC_PBS_COMMUNICATION_TIMEOUT = 8;
    public static final int SC_CTRL_RPC_PBS_NON_SUCCESS_ERROR_RETURN_CODE = 9;
}
// End of ScanningControllerErrorType.java
