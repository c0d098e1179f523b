/*
 * Holds the controller's selected beamline, states, layer id and offsets in fields, and answers
 * each RPC from them without driving any hardware. Prepare digests the layer and moves an idle or
 * prepared controller to layer-prepared. Start needs that state while operational, and cancel
 * returns to idle from any state. Every fail call leaves the controller in failure until the
 * operational state is cleared. Spot and beam data always come back zero-filled, two entries each,
 * carrying only the prepared layer id.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrBufferEncodingStream;

import com.syvetia.icomp.io.IoConstants;

/**
 * Stand-in for the scanning controller device (program 55555555, interface 1.35), which can't be
 * had here. It scans nothing: it keeps the selected beamline, the functional, operational and
 * abnormal-beam states, the prepared layer and the offsets, and answers each procedure from them.
 * A prepared layer's MD5 is taken over its XDR encoding, or over the file's bytes. A status is
 * successful as 'Y' and failed as 'N', as in the PBS data recorder's replies.
 */
public class ScanningControllerStandIn extends ScanningControllerServerStub {

    private static final byte YES = 'Y';
    private static final byte NO = 'N';
    private static final int CHANNELS = 32;
    /** A500 state of the controllers for each SC_CTRL_RPC_STATE value. */
    private static final int[] A500_STATES = {SC_CTRL_RPC_A500_STATE.Idle, SC_CTRL_RPC_A500_STATE.LoadingTrajectory,
            SC_CTRL_RPC_A500_STATE.trajectoryAvailable, SC_CTRL_RPC_A500_STATE.Scanning,
            SC_CTRL_RPC_A500_STATE.ScanDone, SC_CTRL_RPC_A500_STATE.Initializing};

    private int mBeamline;
    private int mFunctionalState = SC_CTRL_RPC_STATE.SC_CTRL_RPC_IDLE;
    private int mOperationalState = SC_CTRL_RPC_OPERATIONAL_STATE.SC_CTRL_RPC_OPERATIONAL;
    private int mAbnormalBeamDetectedState = SC_CTRL_RPC_ABNORMAL_BEAM_DETECTED_STATE.SC_CTRL_RPC_NO_ABNORMAL_BEAM_DETECTED;
    private int mError = ScanningControllerErrorType.SC_CTRL_RPC_ERROR_TYPE_NONE;
    private String mFailureCause = "";
    private float mIntegrationPeriod;
    private int mLayerId;
    private final float[][] mFcuOffsets = new float[2][CHANNELS];
    private final float[][] mNecuOffsets = new float[2][CHANNELS];
    private final float[] mSgcuRcuOffsets = new float[2];

    public ScanningControllerStandIn(InetAddress bindAddr, int port) throws OncRpcException, IOException {
        super(bindAddr, port);
    }

    @Override
    public synchronized ScanningControllerRpcStatusMD5 scanningControllerRpcPrepare_1(ScanningControllerRpcPrepareLayer_in in) {
        try {
            XdrBufferEncodingStream xdr = new XdrBufferEncodingStream(32768);
            xdr.beginEncoding(InetAddress.getLoopbackAddress(), 0);
            in.layer.xdrEncode(xdr);
            // Only the first getXdrLength bytes are digested, since the rest of the 32768-byte
            // buffer was never written. Any encoding error is answered as an invalid file format.
            return prepared(in.layer.id.value, Arrays.copyOf(xdr.getXdrData(), xdr.getXdrLength()));
        } catch (OncRpcException | IOException e) {
            return withMd5(fail(ScanningControllerErrorType.SC_CTRL_RPC_MAP_INVALID_FILE_FORMAT, e.toString()));
        }
    }

    @Override
    public synchronized ScanningControllerRpcStatusMD5 scanningControllerRpcPrepareWithFile_1(ScanningControllerRpcPrepareLayerWithFile_in in) {
        File file = new File(new String(in.filename, IoConstants.DEFAULT_CHARSET).trim());
        try {
            // A layer prepared from a file always reports id 0, and its bytes are only digested,
            // never parsed.
            return prepared(0, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return withMd5(fail(ScanningControllerErrorType.SC_CTRL_RPC_MAP_CAN_NOT_OPEN_FILE, "Cannot open " + file));
        }
    }

    private ScanningControllerRpcStatusMD5 prepared(int pLayerId, byte[] pLayer) {
        // Layer-prepared counts as idle, so preparing again replaces the layer. A refusal here
        // also puts the controller in failure through fail.
        if (!idle()) {
            return withMd5(fail(ScanningControllerErrorType.SC_CTRL_RPC_A500_UNEXPECTED_STATE, "Prepare while " + mFunctionalState));
        }
        ScanningControllerRpcStatusMD5 result = withMd5(status(YES, "Layer " + pLayerId + " prepared"));
        try {
            // The 16 MD5 bytes are read as four big-endian ints into the zeroed array that withMd5
            // made.
            ByteBuffer.wrap(MessageDigest.getInstance("MD5").digest(pLayer)).asIntBuffer().get(result.md5);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        mLayerId = pLayerId;
        mFunctionalState = SC_CTRL_RPC_STATE.SC_CTRL_RPC_LAYER_PREPARED;
        return result;
    }

    private boolean idle() {
        return mFunctionalState == SC_CTRL_RPC_STATE.SC_CTRL_RPC_IDLE || mFunctionalState == SC_CTRL_RPC_STATE.SC_CTRL_RPC_LAYER_PREPARED;
    }

    @Override
    public synchronized ScanningControllerRpcStatus scanningControllerRpcStart_1(ScanningControllerRpcDefault_in in) {
        if (mFunctionalState != SC_CTRL_RPC_STATE.SC_CTRL_RPC_LAYER_PREPARED
                || mOperationalState != SC_CTRL_RPC_OPERATIONAL_STATE.SC_CTRL_RPC_OPERATIONAL) {
            return fail(ScanningControllerErrorType.SC_CTRL_RPC_A500_UNEXPECTED_STATE, "Start while " + mFunctionalState);
        }
        mFunctionalState = SC_CTRL_RPC_STATE.SC_CTRL_RPC_PERFORMING_LAYER;
        return status(YES, "Layer " + mLayerId + " started by " + new String(in.caller, IoConstants.DEFAULT_CHARSET));
    }

    @Override
    public synchronized ScanningControllerRpcStatus scanningControllerRpcCancel_1(ScanningControllerRpcDefault_in in) {
        // Cancel never checks the state and leaves the operational and abnormal-beam states as
        // they are.
        mFunctionalState = SC_CTRL_RPC_STATE.SC_CTRL_RPC_IDLE;
        return status(YES, "Cancelled by " + new String(in.caller, IoConstants.DEFAULT_CHARSET));
    }

    @Override
    public synchronized ScanningControllerRpcGetState_out scanningControllerRpcGetState_1() {
        ScanningControllerRpcGetState_out out = new ScanningControllerRpcGetState_out();
        out.rpcStatus = status(YES, "");
        out.beamlineSelected = mBeamline;
        out.functionalState = mFunctionalState;
        out.operationalState = mOperationalState;
        out.abnormalBeamDetectedState = mAbnormalBeamDetectedState;
        return out;
    }

    @Override
    public synchronized ScanningControllerRpcGetFailureCause_out scanningControllerRpcGetFailureCause_1() {
        ScanningControllerRpcGetFailureCause_out out = new ScanningControllerRpcGetFailureCause_out();
        out.rpcStatus = status(YES, "");
        out.failureCause = mFailureCause.getBytes(IoConstants.DEFAULT_CHARSET);
        out.gatewayErrorReport = new ScanningControllerErrorReport();
        out.gatewayErrorReport.error = mError;
        out.sgcuErrorReport = noA500Error();
        out.rcuErrorReport = noA500Error();
        out.fcuErrorReport = noA500Error();
        out.necuErrorReport = noA500Error();
        return out;
    }

    private static A500ControllerErrorReport noA500Error() {
        A500ControllerErrorReport report = new A500ControllerErrorReport();
        report.scanState = A500ControllerScanState.SC_CTRL_RPC_NON_SCAN_STATE;
        report.nonScanErrorReport = new A500ControllerNonScanErrorReport();
        return report;
    }

    @Override
    public synchronized ScanningControllerRpcStatus scanningControllerClearOperationalState_1(ScanningControllerRpcDefault_in in) {
        mOperationalState = SC_CTRL_RPC_OPERATIONAL_STATE.SC_CTRL_RPC_OPERATIONAL;
        mError = ScanningControllerErrorType.SC_CTRL_RPC_ERROR_TYPE_NONE;
        mFailureCause = "";
        return status(YES, "Operational");
    }

    @Override
    public synchronized ScanningControllerRpcStatus scanningControllerClearAbnormalBeamDetectedState_1(ScanningControllerRpcDefault_in in) {
        mAbnormalBeamDetectedState = SC_CTRL_RPC_ABNORMAL_BEAM_DETECTED_STATE.SC_CTRL_RPC_NO_ABNORMAL_BEAM_DETECTED;
        return status(YES, "No abnormal beam");
    }

    @Override
    public synchronized ScanningControllerRpcStatus scanningControllerSetIntegrationPeriod_1(float pPeriod) {
        mIntegrationPeriod = pPeriod;
        return status(YES, "Integration period " + mIntegrationPeriod);
    }

    @Override
    public synchronized ScanningControllerBeamPositionMulti scanningControllerGetLastSpotPosition_1() {
        ScanningControllerBeamPositionMulti out = new ScanningControllerBeamPositionMulti();
        out.data = new ScanningControllerBeamPosition[2];
        for (int i = 0; i < 2; i++) {
            out.data[i] = new ScanningControllerBeamPosition();
            out.data[i].layerId = mLayerId;
        }
        return out;
    }

    @Override
    public synchronized ScanningControllerBeamDataMulti scanningControllerGetLastElementSpotData_1() {
        ScanningControllerBeamDataMulti out = new ScanningControllerBeamDataMulti();
        out.data = new ScanningControllerBeamData[2];
        for (int i = 0; i < 2; i++) {
            out.data[i] = new ScanningControllerBeamData();
            out.data[i].layerId = mLayerId;
            out.data[i].xChannels = new float[CHANNELS];
            out.data[i].yChannels = new float[CHANNELS];
        }
        return out;
    }

    @Override
    public synchronized ScanningControllerBeamDataAtNozzleEntranceMulti scanningControllerGetLastSpotDataAtNozzleEntrance_1() {
        ScanningControllerBeamDataAtNozzleEntranceMulti out = new ScanningControllerBeamDataAtNozzleEntranceMulti();
        out.data = new ScanningControllerBeamDataAtNozzleEntrance[2];
        for (int i = 0; i < 2; i++) {
            out.data[i] = new ScanningControllerBeamDataAtNozzleEntrance();
            out.data[i].layerId = mLayerId;
            out.data[i].xChannels = new float[CHANNELS];
            out.data[i].yChannels = new float[CHANNELS];
        }
        return out;
    }

    /**
     * The write actions keep the offsets the controller holds (it measures none here); the clear
     * actions, four above their write action, zero them.
     */
    @Override
    public synchronized ScanningControllerRpcStatus scanningControllerWriteOffsets_1(int pAction) {
        if (pAction < SC_CTRL_RPC_WRITE_OFFSET_ACTIONS.SC_CTRL_RPC_WRITE_FCU_OFFSETS
                || pAction > SC_CTRL_RPC_WRITE_OFFSET_ACTIONS.SC_CTRL_RPC_CLEAR_ALL_OFFSETS) {
            return status(NO, "Unknown offset action " + pAction);
        }
        // Offsets are never set to anything but zero, so the write actions change nothing and only
        // the clear actions touch the arrays.
        if (pAction >= SC_CTRL_RPC_WRITE_OFFSET_ACTIONS.SC_CTRL_RPC_CLEAR_FCU_OFFSETS) {
            int target = pAction - SC_CTRL_RPC_WRITE_OFFSET_ACTIONS.SC_CTRL_RPC_CLEAR_FCU_OFFSETS;
            boolean all = target == SC_CTRL_RPC_WRITE_OFFSET_ACTIONS.SC_CTRL_RPC_WRITE_ALL_OFFSETS;
            if (all || target == SC_CTRL_RPC_WRITE_OFFSET_ACTIONS.SC_CTRL_RPC_WRITE_FCU_OFFSETS) {
                clear(mFcuOffsets);
            }
            if (all || target == SC_CTRL_RPC_WRITE_OFFSET_ACTIONS.SC_CTRL_RPC_WRITE_NECU_OFFSETS) {
                clear(mNecuOffsets);
            }
            if (all || target == SC_CTRL_RPC_WRITE_OFFSET_ACTIONS.SC_CTRL_RPC_WRITE_SGCU_RCU_OFFSETS) {
                Arrays.fill(mSgcuRcuOffsets, 0f);
            }
        }
        return status(YES, "Offset action " + pAction + " done");
    }

    private static void clear(float[][] pOffsets) {
        for (float[] axis : pOffsets) {
            Arrays.fill(axis, 0f);
        }
    }

    @Override
    public synchronized ScanningControllerRpcFcuOffsets_out scanningControllerReadFcuOffsets_1() {
        ScanningControllerRpcFcuOffsets_out out = new ScanningControllerRpcFcuOffsets_out();
        out.rpcStatus = status(YES, "");
        out.fcuOffsets = new ScanningControllerFcuOffsets();
        out.fcuOffsets.xChannels = mFcuOffsets[0].clone();
        out.fcuOffsets.yChannels = mFcuOffsets[1].clone();
        return out;
    }

    @Override
    public synchronized ScanningControllerRpcNecuOffsets_out scanningControllerReadNecuOffsets_1() {
        ScanningControllerRpcNecuOffsets_out out = new ScanningControllerRpcNecuOffsets_out();
        out.rpcStatus = status(YES, "");
        out.necuOffsets = new ScanningControllerNecuOffsets();
        out.necuOffsets.xChannels = mNecuOffsets[0].clone();
        out.necuOffsets.yChannels = mNecuOffsets[1].clone();
        return out;
    }

    @Override
    public synchronized ScanningControllerRpcSgcuRcuOffsets_out scanningControllerReadSgcuRcuOffsets_1() {
        ScanningControllerRpcSgcuRcuOffsets_out out = new ScanningControllerRpcSgcuRcuOffsets_out();
        out.rpcStatus = status(YES, "");
        out.sgcuRcuOffsets = new ScanningControllerSgcuRcuOffsets();
        out.sgcuRcuOffsets.sgcuOffset = mSgcuRcuOffsets[0];
        out.sgcuRcuOffsets.rcuOffset = mSgcuRcuOffsets[1];
        return out;
    }

    @Override
    public ScanningControllerRpcStatus scanningControllerWriteCalibrationFile_1() {
        // Answers 'Y' and writes no file.
        return status(YES, "Calibration file written");
    }

    @Override
    public synchronized ScanningControllerRpcStatus scanningControllerSelectBeamline_1(int pBeamline) {
        if (!idle()) {
            return fail(ScanningControllerErrorType.SC_CTRL_RPC_A500_UNEXPECTED_STATE, "Select beamline while " + mFunctionalState);
        }
        mBeamline = pBeamline;
        return status(YES, "Beamline " + pBeamline + " selected");
    }

    /**
     * Ends the RPC processing once this reply is on its way.
     */
    @Override
    public ScanningControllerRpcStatus scanningControllerShutdown_1() {
        stopRpcProcessing();
        return status(YES, "Shutting down");
    }

    @Override
    public ScanningControllerRpcStatus scanningControllerResetFilterAccumulators_1() {
        // Answers 'Y' and resets nothing.
        return status(YES, "Filter accumulators reset");
    }

    @Override
    public String getVersion_1() {
        // The version is a fixed string.
        return "1.35";
    }

    @Override
    public synchronized ScanningControllerRpcGetFullA500State_out scanningControllerRpcGetFullA500State_1() {
        ScanningControllerRpcGetFullA500State_out out = new ScanningControllerRpcGetFullA500State_out();
        out.rpcStatus = status(YES, "");
        // While in failure every controller reports Error. The NECU is always reported NotActive.
        out.state = mOperationalState == SC_CTRL_RPC_OPERATIONAL_STATE.SC_CTRL_RPC_OPERATIONAL
                ? A500_STATES[mFunctionalState] : SC_CTRL_RPC_A500_STATE.Error;
        out.sgcuState = out.state;
        out.rcuState = out.state;
        out.fcuState = out.state;
        out.necuState = SC_CTRL_RPC_A500_STATE.NotActive;
        return out;
    }

    private ScanningControllerRpcStatus fail(int pError, String pCause) {
        mOperationalState = SC_CTRL_RPC_OPERATIONAL_STATE.SC_CTRL_RPC_IN_FAILURE;
        mError = pError;
        mFailureCause = pCause;
        return status(NO, pCause);
    }

    private static ScanningControllerRpcStatusMD5 withMd5(ScanningControllerRpcStatus pStatus) {
        ScanningControllerRpcStatusMD5 result = new ScanningControllerRpcStatusMD5();
        result.rpcStatus = pStatus;
        result.md5 = new int[4];
        return result;
    }

    private static ScanningControllerRpcStatus status(byte pSuccess, String pMessage) {
        ScanningControllerRpcStatus status = new ScanningControllerRpcStatus();
        status.success = pSuccess;
        status.message = pMessage.getBytes(IoConstants.DEFAULT_CHARSET);
        return status;
    }
}
