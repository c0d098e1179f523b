/*
 * Client stub for the scanning controller's ONC RPC program. Each method wraps its argument in an
 * XDR object (a prepared input type, an XdrFloat or XdrInt, or XdrVoid when nothing is sent),
 * creates an empty result object, and hands both to client.call with a procedure number from
 * ScanningController_v1_35. The inherited call encodes the argument, waits for the reply and
 * decodes it into the result object, which the method then returns. No state is kept between calls
 * beyond the connection held by the stub, and the code enforces no call order; failures surface as
 * OncRpcException or IOException.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;
import java.net.InetAddress;

import org.acplt.oncrpc.OncRpcClient;
import org.acplt.oncrpc.OncRpcClientStub;
import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrFloat;
import org.acplt.oncrpc.XdrInt;
import org.acplt.oncrpc.XdrString;
import org.acplt.oncrpc.XdrVoid;

/**
 * Client stub to act as rpc-client for the Scanning Controller.
 * 
 * @xdrp.header
 * 
const SC_CTRL_RPC_T_PREPARE = 1;
const SC_CTRL_RPC_T_PREPARE_WITH_FILE = 2;
const SC_CTRL_RPC_T_START = 3;
const SC_CTRL_RPC_T_CANCEL = 4;
const SC_CTRL_RPC_T_GET_STATE = 5;
const SC_CTRL_RPC_T_GET_FAILURE_CAUSE = 6;
const SC_CTRL_RPC_T_CLEAR_OPERATIONAL_STATE = 7;
const SC_CTRL_RPC_T_CLEAR_ABNORMAL_BEAM_DETECTED_STATE = 8;
const SC_CTRL_RPC_T_SET_INTEGRATION_PERIOD = 9;
const SC_CTRL_RPC_T_GET_LAST_SPOT_POSITION = 10;
const SC_CTRL_RPC_T_GET_LAST_ELEMENT_SPOT_DATA = 11;
const SC_CTRL_RPC_T_GET_LAST_SPOT_DATA_AT_NOZZLE_ENTRANCE = 12;
const SC_CTRL_RPC_T_WRITE_OFFSETS = 13;
const SC_CTRL_RPC_T_READ_FCU_OFFSETS = 14;
const SC_CTRL_RPC_T_READ_NECU_OFFSETS = 15;
const SC_CTRL_RPC_T_READ_SGCU_RCU_OFFSETS = 16;
const SC_CTRL_RPC_T_WRITE_CALIBRATION_FILE = 17;
const SC_CTRL_RPC_T_SELECT_BEAMLINE = 18;
const SC_CTRL_RPC_T_SHUTDOWN = 19;
const SC_CTRL_RPC_T_RESET_FILTER_ACCUMULATORS = 20;
const SC_CTRL_RPC_T_VERSION_A500 = 50;
const SC_CTRL_RPC_T_GET_FULL_A500_STATE = 100;


 */
public class ScanningControllerClient extends OncRpcClientStub {
	/**
	 * Uses the program and version numbers from ScanningController_v1_35 and port 0, which makes
	 * the library look up the server's port through the portmapper on host; protocol selects the
	 * transport, such as TCP or UDP.
	 */
	public ScanningControllerClient(InetAddress host, int protocol)
			throws OncRpcException, IOException {
		super(host, ScanningController_v1_35.RPC_PROGRAM_SC, ScanningController_v1_35.RPC_VERSION_SC, 0, protocol);
	}

	/**
	 * When port is non-zero, connects to it directly without a portmapper lookup.
	 */
	public ScanningControllerClient(InetAddress host, int port, int protocol)
			throws OncRpcException, IOException {
		super(host, ScanningController_v1_35.RPC_PROGRAM_SC, ScanningController_v1_35.RPC_VERSION_SC, port, protocol);
	}

	/**
	 * Wraps an already created OncRpcClient, so host, program, version and transport all come from
	 * that client.
	 */
	public ScanningControllerClient(OncRpcClient client) throws OncRpcException,
			IOException {
		super(client);
	}

	/**
	 * Lets the caller choose program and version numbers; port 0 again means a portmapper lookup.
	 */
	public ScanningControllerClient(InetAddress host, int program, int version,
			int protocol) throws OncRpcException, IOException {
		super(host, program, version, 0, protocol);
	}

	public ScanningControllerClient(InetAddress host, int program, int version,
			int port, int protocol) throws OncRpcException, IOException {
		super(host, program, version, port, protocol);
	}

	/**
	 * Sends the prepare-layer input and returns the decoded ScanningControllerRpcStatusMD5; the
	 * result object starts empty and is filled only by client.call, so if the call throws, nothing
	 * is returned.
	 */
	public ScanningControllerRpcStatusMD5 scanningControllerRpcPrepare_1(final ScanningControllerRpcPrepareLayer_in input)
			throws OncRpcException, IOException {
		ScanningControllerRpcStatusMD5 result$ = new ScanningControllerRpcStatusMD5();
		client.call(ScanningController_v1_35.scanningControllerRpcPrepare_1, ScanningController_v1_35.RPC_VERSION_SC, input, result$);
		return result$;
	}

	/**
	 * Same flow as the plain prepare call, differing only in input type and procedure number.
	 */
	public ScanningControllerRpcStatusMD5 scanningControllerRpcPrepareWithFile_1(final ScanningControllerRpcPrepareLayerWithFile_in input)
			throws OncRpcException, IOException {
		ScanningControllerRpcStatusMD5 result$ = new ScanningControllerRpcStatusMD5();
		client.call(ScanningController_v1_35.scanningControllerRpcPrepareWithFile_1, ScanningController_v1_35.RPC_VERSION_SC, input, result$);
		return result$;
	}

	/**
	 * Start, cancel and the two clear calls below all send a ScanningControllerRpcDefault_in and
	 * get back a plain ScanningControllerRpcStatus.
	 */
	public ScanningControllerRpcStatus scanningControllerRpcStart_1(final ScanningControllerRpcDefault_in input) throws OncRpcException, IOException {
		ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
		client.call(ScanningController_v1_35.scanningControllerRpcStart_1, ScanningController_v1_35.RPC_VERSION_SC, input, result$);
		return result$;
	}

	public ScanningControllerRpcStatus scanningControllerRpcCancel_1(final ScanningControllerRpcDefault_in input) throws OncRpcException, IOException {
		ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
		client.call(ScanningController_v1_35.scanningControllerRpcCancel_1, ScanningController_v1_35.RPC_VERSION_SC, input, result$);
		return result$;
	}

	/**
	 * XdrVoid.XDR_VOID encodes to nothing, so the request carries only the procedure header and
	 * the whole answer is in the decoded ScanningControllerRpcGetState_out.
	 */
	public ScanningControllerRpcGetState_out scanningControllerRpcGetState_1()
			throws OncRpcException, IOException {
		XdrVoid args$ = XdrVoid.XDR_VOID;
		ScanningControllerRpcGetState_out result$ = new ScanningControllerRpcGetState_out();
		client.call(ScanningController_v1_35.scanningControllerRpcGetState_1, ScanningController_v1_35.RPC_VERSION_SC, args$, result$);
		return result$;
	}

	/**
	 * Same void-argument pattern as the state query, decoding into
	 * ScanningControllerRpcGetFailureCause_out.
	 */
	public ScanningControllerRpcGetFailureCause_out scanningControllerRpcGetFailureCause_1()
			throws OncRpcException, IOException {
		XdrVoid args$ = XdrVoid.XDR_VOID;
		ScanningControllerRpcGetFailureCause_out result$ = new ScanningControllerRpcGetFailureCause_out();
		client.call(ScanningController_v1_35.scanningControllerRpcGetFailureCause_1, ScanningController_v1_35.RPC_VERSION_SC, args$, result$);
		return result$;
	}

	public ScanningControllerRpcStatus scanningControllerClearOperationalState_1(final ScanningControllerRpcDefault_in input) throws OncRpcException, IOException {
		ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
		client.call(ScanningController_v1_35.scanningControllerClearOperationalState_1, ScanningController_v1_35.RPC_VERSION_SC, input, result$);
		return result$;
	}

	public ScanningControllerRpcStatus scanningControllerClearAbnormalBeamDetectedState_1(final ScanningControllerRpcDefault_in input) throws OncRpcException, IOException {
		ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
		client.call(ScanningController_v1_35.scanningControllerClearAbnormalBeamDetectedState_1, ScanningController_v1_35.RPC_VERSION_SC, input, result$);
		return result$;
	}

	/**
	 * The float is boxed in an XdrFloat so it is written as a single 4-byte XDR float, the
	 * procedure's only argument.
	 */
	public ScanningControllerRpcStatus scanningControllerSetIntegrationPeriod_1(final float integrationPeriod)
			throws OncRpcException, IOException {
		XdrFloat args$ = new XdrFloat(integrationPeriod);
		ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
		client.call(ScanningController_v1_35.scanningControllerSetIntegrationPeriod_1, ScanningController_v1_35.RPC_VERSION_SC, args$, result$);
		return result$;
	}

	/**
	 * The reply decodes into a pair of positions; ScanningControllerBeamPositionMulti always reads
	 * exactly two, so the server must send two 12-byte records.
	 */
	public ScanningControllerBeamPositionMulti scanningControllerGetLastSpotPosition_1()
			throws OncRpcException, IOException {
		XdrVoid args$ = XdrVoid.XDR_VOID;
		ScanningControllerBeamPositionMulti result$ = new ScanningControllerBeamPositionMulti();
		client.call(ScanningController_v1_35.scanningControllerGetLastSpotPosition_1, ScanningController_v1_35.RPC_VERSION_SC, args$, result$);
		return result$;
	}

	/**
	 * Decodes the reply as exactly two ScanningControllerBeamData records via
	 * ScanningControllerBeamDataMulti.
	 */
	public ScanningControllerBeamDataMulti scanningControllerGetLastElementSpotData_1()
			throws OncRpcException, IOException {
		XdrVoid args$ = XdrVoid.XDR_VOID;
		ScanningControllerBeamDataMulti result$ = new ScanningControllerBeamDataMulti();
		client.call(ScanningController_v1_35.scanningControllerGetLastElementSpotData_1, ScanningController_v1_35.RPC_VERSION_SC, args$, result$);
		return result$;
	}

	/**
	 * Decodes into ScanningControllerBeamDataAtNozzleEntranceMulti, whose own decoding decides how
	 * many records the reply must hold.
	 */
	public ScanningControllerBeamDataAtNozzleEntranceMulti scanningControllerGetLastSpotDataAtNozzleEntrance_1()
			throws OncRpcException, IOException {
		XdrVoid args$ = XdrVoid.XDR_VOID;
		ScanningControllerBeamDataAtNozzleEntranceMulti result$ = new ScanningControllerBeamDataAtNozzleEntranceMulti();
		client.call(ScanningController_v1_35.scanningControllerGetLastSpotDataAtNozzleEntrance_1, ScanningController_v1_35.RPC_VERSION_SC, args$, result$);
		return result$;
	}

	/**
	 * The value goes out as a 4-byte XdrInt and is the only data sent with the request.
	 */
	public ScanningControllerRpcStatus scanningControllerWriteOffsets_1(final int value) throws OncRpcException, IOException {
		XdrInt args$ = new XdrInt(value);
		ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
		client.call(ScanningController_v1_35.scanningControllerWriteOffsets_1, ScanningController_v1_35.RPC_VERSION_SC, args$, result$);
		return result$;
	}

	/**
	 * This and the two offset reads below send no argument and differ only in procedure number and
	 * result type.
	 */
	public ScanningControllerRpcFcuOffsets_out scanningControllerReadFcuOffsets_1()
			throws OncRpcException, IOException {
		XdrVoid args$ = XdrVoid.XDR_VOID;
		ScanningControllerRpcFcuOffsets_out result$ = new ScanningControllerRpcFcuOffsets_out();
		client.call(ScanningController_v1_35.scanningControllerReadFcuOffsets_1, ScanningController_v1_35.RPC_VERSION_SC, args$, result$);
		return result$;
	}

	public ScanningControllerRpcNecuOffsets_out scanningControllerReadNecuOffsets_1()
			throws OncRpcException, IOException {
		XdrVoid args$ = XdrVoid.XDR_VOID;
		ScanningControllerRpcNecuOffsets_out result$ = new ScanningControllerRpcNecuOffsets_out();
		client.call(ScanningController_v1_35.scanningControllerReadNecuOffsets_1, ScanningController_v1_35.RPC_VERSION_SC, args$, result$);
		return result$;
	}

	public ScanningControllerRpcSgcuRcuOffsets_out scanningControllerReadSgcuRcuOffsets_1()
			throws OncRpcException, IOException {
		XdrVoid args$ = XdrVoid.XDR_VOID;
		ScanningControllerRpcSgcuRcuOffsets_out result$ = new ScanningControllerRpcSgcuRcuOffsets_out();
		client.call(ScanningController_v1_35.scanningControllerReadSgcuRcuOffsets_1, ScanningController_v1_35.RPC_VERSION_SC, args$, result$);
		return result$;
	}

	/**
	 * Takes no argument and returns only a status; nothing is sent beyond the procedure header.
	 */
	public ScanningControllerRpcStatus scanningControllerWriteCalibrationFile_1()
			throws OncRpcException, IOException {
		XdrVoid args$ = XdrVoid.XDR_VOID;
		ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
		client.call(ScanningController_v1_35.scanningControllerWriteCalibrationFile_1, ScanningController_v1_35.RPC_VERSION_SC, args$, result$);
		return result$;
	}

	/**
	 * The beamline number is sent as a 4-byte XdrInt; the client does no range check, so any int
	 * reaches the server.
	 */
	public ScanningControllerRpcStatus scanningControllerSelectBeamline_1(final int beamline)
			throws OncRpcException, IOException {
		XdrInt args$ = new XdrInt(beamline);
		ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
		client.call(ScanningController_v1_35.scanningControllerSelectBeamline_1, ScanningController_v1_35.RPC_VERSION_SC, args$, result$);
		return result$;
	}

	/**
	 * Void request returning a status; the stub keeps no record that shutdown was sent, so later
	 * calls on it are still attempted.
	 */
	public ScanningControllerRpcStatus scanningControllerShutdown_1()
			throws OncRpcException, IOException {
		XdrVoid args$ = XdrVoid.XDR_VOID;
		ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
		client.call(ScanningController_v1_35.scanningControllerShutdown_1, ScanningController_v1_35.RPC_VERSION_SC, args$, result$);
		return result$;
	}

	public ScanningControllerRpcStatus scanningControllerResetFilterAccumulators_1()
			throws OncRpcException, IOException {
		XdrVoid args$ = XdrVoid.XDR_VOID;
		ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
		client.call(ScanningController_v1_35.scanningControllerResetFilterAccumulators_1, ScanningController_v1_35.RPC_VERSION_SC, args$, result$);
		return result$;
	}

	/**
	 * The reply is an XDR string that stringValue unwraps into a Java String, making this the only
	 * method here that returns a plain Java type rather than an XdrAble object.
	 */
	public String getVersion_1()
			throws OncRpcException, IOException {
		XdrVoid args$ = XdrVoid.XDR_VOID;
		XdrString result$ = new XdrString();
		client.call(ScanningController_v1_35.getVersion_1, ScanningController_v1_35.RPC_VERSION_SC, args$, result$);
		return result$.stringValue();
	}

	/**
	 * Void request whose reply is decoded into ScanningControllerRpcGetFullA500State_out.
	 */
	public ScanningControllerRpcGetFullA500State_out scanningControllerRpcGetFullA500State_1()
			throws OncRpcException, IOException {
		XdrVoid args$ = XdrVoid.XDR_VOID;
		ScanningControllerRpcGetFullA500State_out result$ = new ScanningControllerRpcGetFullA500State_out();
		client.call(ScanningController_v1_35.scanningControllerRpcGetFullA500State_1, ScanningController_v1_35.RPC_VERSION_SC, args$, result$);
		return result$;
	}
}
// End of ScanningControllerClient.java
