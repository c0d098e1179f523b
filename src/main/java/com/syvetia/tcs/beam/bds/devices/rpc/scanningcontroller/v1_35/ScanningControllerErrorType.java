/*
 * Lists the integer codes for an error report's error field, numbered 0 to 9 with 0 meaning no
 * error, grouped as A500 communication, map file and PBS communication problems.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

public interface ScanningControllerErrorType {
	int SC_CTRL_RPC_ERROR_TYPE_NONE = 0;
	int SC_CTRL_RPC_A500_COMMUNICATION_TIMEOUT = 1;
	int SC_CTRL_RPC_A500_NON_SUCCESS_ERROR_RETURN_CODE = 2;
	int SC_CTRL_RPC_A500_UNEXPECTED_STATE = 3;
	int SC_CTRL_RPC_MAP_CAN_NOT_OPEN_FILE = 4;
	int SC_CTRL_RPC_MAP_INVALID_FILE_FORMAT = 5;
	int SC_CTRL_RPC_MAP_HEADER_INCOMPLETE = 6;
	int SC_CTRL_RPC_MAP_SUBMAP_DISAGREEMENT = 7;
	int SC_CTRL_RPC_PBS_COMMUNICATION_TIMEOUT = 8;
	int SC_CTRL_RPC_PBS_NON_SUCCESS_ERROR_RETURN_CODE = 9;
}
// End of ScanningControllerErrorType.java
