package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10;

import java.io.IOException;
import java.net.InetAddress;

import org.acplt.oncrpc.OncRpcException;

import com.syvetia.icomp.io.IoConstants;

/**
 * Stand-in for the eye data recorder device (program 55555557, interface 1.10), which can't be had
 * here. It keeps the selected beam and counts the updates and events recorded for it, and answers
 * each procedure from that; it writes no files. A status is successful as 'Y' and failed as 'N',
 * as in the PBS data recorder's replies.
 */
public class EyeDataRecorderStandIn extends DataRecorderServerStub {

    private String mBeamId;
    private int mUpdates;
    private int mEvents;

    public EyeDataRecorderStandIn(InetAddress bindAddr, int port) throws OncRpcException, IOException {
        super(bindAddr, port);
    }

    @Override
    public synchronized EyeDataRecorderRpcStatus eyeDataRecorderRpcUpdate_1(EyeDataRecorderRpcCurrentData args) {
        if (mBeamId == null) {
            return status('N', "No beam selected");
        }
        mUpdates++;
        return status('Y', "Update " + mUpdates + " of beam " + mBeamId + ", primary dose " + args.primaryDose);
    }

    @Override
    public synchronized EyeDataRecorderRpcStatus eyeDataRecorderRpcSelectBeam_1(EyeDataRecorderRpcBeamInfo args) {
        if (mBeamId != null) {
            return status('N', "Beam " + mBeamId + " already selected");
        }
        mBeamId = new String(args.beamId, IoConstants.DEFAULT_CHARSET);
        mUpdates = 0;
        mEvents = 0;
        return status('Y', "Beam " + mBeamId + " of patient " + new String(args.patientId, IoConstants.DEFAULT_CHARSET)
                + " selected");
    }

    @Override
    public synchronized EyeDataRecorderRpcStatus eyeDataRecorderRpcUnselectBeam_1() {
        if (mBeamId == null) {
            return status('N', "No beam selected");
        }
        EyeDataRecorderRpcStatus status = status('Y', "Beam " + mBeamId + " unselected after " + mUpdates + " updates and "
                + mEvents + " events");
        mBeamId = null;
        return status;
    }

    @Override
    public synchronized EyeDataRecorderRpcStatus eyeDataRecorderRpcRecordEvent_1(EyeDataRecorderRpcEvent args) {
        mEvents++;
        return status('Y', "Event " + mEvents + " at " + args.timeStamp.epochTime + ": "
                + new String(args.info, IoConstants.DEFAULT_CHARSET));
    }

    @Override
    public int getVersion_1() {
        return DataRecorderEye_v1_10.DATA_RECORDER_EYE_INTERFACE_VERSION;
    }

    private static EyeDataRecorderRpcStatus status(char pSuccess, String pMessage) {
        EyeDataRecorderRpcStatus status = new EyeDataRecorderRpcStatus();
        status.success = (byte) pSuccess;
        status.message = pMessage.getBytes(IoConstants.DEFAULT_CHARSET);
        return status;
    }
}
