/*
 * Serves the PBS data recorder RPC program. Layer records from the scanning controller are saved
 * through PbsDataRecorder, live updates are published through IrradiationDataPublisher when the
 * delivery point is in PBS or FLASH mode, and factory updates are refused. The collaborators and
 * the root directory are injected through the setters, and then afterPropertiesSet attaches a file
 * appender to a dedicated beam logger and builds the UDP and TCP transports. Each update is first
 * compared with the previous one by logAbnormalBeam, and mLastUpdate and mFirstLog carry its state
 * between calls.
 */
package com.syvetia.pts.bms.bds.sca;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.io.IoConstants;
import com.syvetia.pts.bms.common.config.MultiplexerConfig;
import com.syvetia.pts.bms.datatypes.api.BeamDeliveryPoint;
import com.syvetia.pts.bms.recorder.server.PbsDataRecorder;
import com.syvetia.pts.bms.recorder.server.TreatmentModeTracker;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.DataRecorderServerStub;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.DataRecorder_v1_46;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcCurrentData;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcFullUpdateSet;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcLayerRecord;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcStatus;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderTime;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.server.OncRpcServerTransport;
import org.acplt.oncrpc.server.OncRpcServerTransportRegistrationInfo;
import org.acplt.oncrpc.server.OncRpcTcpServerTransport;
import org.acplt.oncrpc.server.OncRpcUdpServerTransport;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * PT BMS server variant of {@link com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.DataRecorderServerStub} i.e. the PT
 * BMS client side of the RPC communication with BDS Data Recorder.
 */
public class PbsDataRecorderRpcServer
    extends DataRecorderServerStub
    implements InitializingBean
{
    /**
     * Maps an RPC beamline id to its BeamDeliveryPoint in both the save and the update calls;
     * there is no null check, so it must be injected before any RPC call arrives.
     */
    private MultiplexerConfig mMultiplexerConfig;

    private static final PbsDataRecorderRpcStatus OK;
    private static final PbsDataRecorderRpcStatus NOT_SUPPORTED;

    /**
     * Builds the two fixed replies shared by every call; each message is a 1000-byte buffer
     * holding the string's default-charset bytes from index 0, with the rest left zero. The
     * save-failure reply built per call reuses NOT_SUPPORTED's success code.
     */
    static
    {
        OK = new PbsDataRecorderRpcStatus();
        OK.message = new byte[1000];
        OK.success = 89;
        String msg = "OK";
        System.arraycopy(msg.getBytes(IoConstants.DEFAULT_CHARSET), 0, OK.message, 0,
                         msg.getBytes(IoConstants.DEFAULT_CHARSET).length);
        NOT_SUPPORTED = new PbsDataRecorderRpcStatus();
        NOT_SUPPORTED.message = new byte[1000];
        NOT_SUPPORTED.success = 78;
        msg = "Call not supported";
        System.arraycopy(msg.getBytes(IoConstants.DEFAULT_CHARSET), 0, NOT_SUPPORTED.message, 0,
                         msg.getBytes(IoConstants.DEFAULT_CHARSET).length);
    }

    private IrradiationDataPublisher mIrradiationDataPublisher;
    private PbsDataRecorder mPbsDataRecorder;
    private Logger mLogger = Logger.getLogger(getClass());
    private TreatmentModeTracker mTreatmentModeTracker;
    private String mRootDirectory;
    /**
     * Minimum rise in primaryDose between two consecutive updates that triggers a row for element
     * 0; the comparison is strict, so a rise of exactly this value is not logged.
     */
    private static final float BEAM_DETECTED_CHARGE_THRESHOLD = (float)0.75e-9;
    private static final Logger BEAM_DETECTED_LOGGER = Logger.getLogger("BEAM_DETECTED_LOGGER");
    /**
     * Column names in the same order as logAbnormalBeam appends values; written once, before the
     * first row.
     */
    private static final String BEAM_DETECTED_LOG_HEADER =
        "#datarecordertime," + "scanningcontrollertime," + "beamlineId," + "mapId," + "elementId," + "primaryDose," +
        "redundantDose," + "xPosition," + "yPosition," + "xWidth," + "yWidth" +
        ",xChannel1,xChannel2,xChannel3,xChannel4,xChannel5,xChannel6,xChannel7,xChannel8" +
        ",xChannel9,xChannel10,xChannel11,xChannel12,xChannel13,xChannel14,xChannel15,xChannel16" +
        ",xChannel17,xChannel18,xChannel19,xChannel20,xChannel21,xChannel22,xChannel23,xChannel24" +
        ",xChannel25,xChannel26,xChannel27,xChannel28,xChannel29,xChannel30,xChannel31,xChannel32" +
        ",yChannel1,yChannel2,yChannel3,yChannel4,yChannel5,yChannel6,yChannel7,yChannel8" +
        ",yChannel9,yChannel10,yChannel11,yChannel12,yChannel13,yChannel14,yChannel15,yChannel16" +
        ",yChannel17,yChannel18,yChannel19,yChannel20,yChannel21,yChannel22,yChannel23,yChannel24" +
        ",yChannel25,yChannel26,yChannel27,yChannel28,yChannel29,yChannel30,yChannel31,yChannel32";
    /**
     * 12-hour clock with AM/PM marker and time zone, used for both time columns of each row.
     */
    private static final DateFormat DF = new SimpleDateFormat("MMM-dd-yyyy hh:mm:ss:SSS a (z)");
    private boolean mFirstLog = true;

    /**
     * Previous update seen by logAbnormalBeam, whatever its elementId, so each dose rise is
     * measured against the immediately preceding update.
     */
    private PbsDataRecorderRpcCurrentData mLastUpdate;

    public void setTreatmentModeTracker(TreatmentModeTracker pTreatmentModeTracker)
    {
        mTreatmentModeTracker = pTreatmentModeTracker;
    }

    /**
     * Sets the multiplexer config.
     *
     * @param pMultiplexerConfig Multiplexer config.
     */
    public void setMultiplexerConfig(final MultiplexerConfig pMultiplexerConfig)
    {
        mMultiplexerConfig = pMultiplexerConfig;
    }

    /**
     * The rootDirectory for the files.
     *
     * @param pRootDirectory Root directory to use.
     */
    public final void setRootDirectory(final String pRootDirectory)
    {
        // Fails through Assert when the path is missing or is not a directory, so a non-null
        // mRootDirectory always names an existing directory.
        File rootDirectory = new File(pRootDirectory);
        Assert.isTrue(rootDirectory.exists() && rootDirectory.isDirectory(),
                      "DataRecorder root directory specified does not exist or is not a directory: '%s'. " +
                      "Please create it first and then restart DataRecorder.", pRootDirectory);
        mRootDirectory = rootDirectory.getPath();
    }

    /**
     * Sets the irradiation data publisher.
     *
     * @param pIrradiationDataPublisher Irradiation data publisher.
     */
    public final void setIrradiationDataPublisher(final IrradiationDataPublisher pIrradiationDataPublisher)
    {
        mIrradiationDataPublisher = pIrradiationDataPublisher;
    }

    /**
     * Sets the PBS data recorder.
     *
     * @param pPbsDataRecorder PBS data recorder.
     */
    public void setPbsDataRecorder(final PbsDataRecorder pPbsDataRecorder)
    {
        mPbsDataRecorder = pPbsDataRecorder;
    }

    /**
     * Constructor.
     *
     * @throws OncRpcException OncRpcException.
     * @throws IOException IOException.
     */
    public PbsDataRecorderRpcServer()
        throws OncRpcException,
               IOException
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void afterPropertiesSet()
        throws OncRpcException,
               IOException
    {
        // Needs setRootDirectory to have run, because the appender's constructor lists and creates
        // files in that directory.
        Assert.isTrue(mRootDirectory != null, "The rootDirectory has not been set");
        // Turning additivity off keeps the CSV rows out of the parent loggers' appenders, so they
        // land only in the beam update file.
        BEAM_DETECTED_LOGGER.setAdditivity(false);
        BEAM_DETECTED_LOGGER.addAppender(new ScanningControllerUpdateAppender(mRootDirectory));
        BEAM_DETECTED_LOGGER.setLevel(Level.INFO);

        // Both transports share this registration info and dispatch incoming calls to this object.
        info = new OncRpcServerTransportRegistrationInfo[]
            {new OncRpcServerTransportRegistrationInfo(DataRecorder_v1_46.RPC_PROGRAM_PBS, DataRecorder_v1_46.RPC_VERSION_PBS)};
        // UDP and TCP both use a null bind address, port 0 and 32768-byte buffers; the constructor
        // leaves these inherited fields unset, so they are filled only here.
        transports = new OncRpcServerTransport[]
            {new OncRpcUdpServerTransport(this, null, 0, info, 32768), new OncRpcTcpServerTransport(this, null, 0, info, 32768)};
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PbsDataRecorderRpcStatus pbsDataRecorderRpcSaveLayerRecord_1(
        PbsDataRecorderRpcLayerRecord pbsDataRecorderRpcLayerRecord)
    {
        mLogger.debug("pbsDataRecorderRpcSaveLayerRecord_1 called.");
        boolean mapRecordSaved = false;
        try
        {
            // Any exception from the lookup or the save, including a beamline id that yields no
            // delivery point, is caught and leaves mapRecordSaved false, so the caller gets a
            // failure status instead of an RPC error.
            BeamDeliveryPoint bdp = mMultiplexerConfig.getBeamDeliveryPoint(pbsDataRecorderRpcLayerRecord.beamlineId);
            mapRecordSaved = mPbsDataRecorder.saveMapRecord(pbsDataRecorderRpcLayerRecord, bdp.getId());
        }
        catch(Exception ex)
        {
            mLogger.error("Problem while saving map record.", ex);
        }
        if (mapRecordSaved)
        {
            return OK;
        }
        // Builds the failure reply with the same layout as the static ones: the failure code, then
        // the message bytes at the start of a zero-filled 1000-byte buffer.
        PbsDataRecorderRpcStatus rpcStatus = new PbsDataRecorderRpcStatus();
        rpcStatus.message = new byte[1000];
        rpcStatus.success = 78;
        String msg = "Cannot save map record.";
        System.arraycopy(msg.getBytes(IoConstants.DEFAULT_CHARSET), 0, rpcStatus.message, 0, msg.getBytes(IoConstants
                                                                                                              .DEFAULT_CHARSET).length);
        return rpcStatus;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PbsDataRecorderRpcStatus pbsDataRecorderRpcUpdate_1(PbsDataRecorderRpcCurrentData pbsDataRecorderRpcCurrentData)
    {
        // Runs before the mode check, so every update advances mLastUpdate whatever the treatment
        // mode.
        logAbnormalBeam(pbsDataRecorderRpcCurrentData);

        // Unlike in the save call, this lookup sits outside the try, so an exception it throws is
        // not caught here.
        BeamDeliveryPoint bdp = mMultiplexerConfig.getBeamDeliveryPoint(pbsDataRecorderRpcCurrentData.beamlineId);
        // The spot id passed along is the recorder's last irradiated spot for this update's
        // element; a publishing error is logged and the reply is still OK.
        if (mTreatmentModeTracker.isInPbsMode(bdp) || mTreatmentModeTracker.isInFlashMode(bdp))
        {
            try
            {
                mIrradiationDataPublisher.publishFromRawIrradiationData(pbsDataRecorderRpcCurrentData,
                                                                        bdp,
                                                                        mPbsDataRecorder.getIdOfLastIrradiatedSpot(
                                                                            pbsDataRecorderRpcCurrentData.elementId));
            }
            catch(Exception ex)
            {
                mLogger.error("Problem while publishing raw irradiation data.", ex);
            }
        }
        return OK;
    }

    /**
     * Logs all potential erratic beams.
     *
     * @param pbsDataRecorderRpcCurrentData Update from the scanning controller.
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "STCAL_INVOKE_ON_STATIC_DATE_FORMAT_INSTANCE",
                                                      justification = "Static DateFormat is only used by 1 thread")
    private void logAbnormalBeam(PbsDataRecorderRpcCurrentData pbsDataRecorderRpcCurrentData)
    {
        // A row is written only when there was a previous update, this one is for element 0, and
        // primaryDose rose by more than the threshold. For example, a previous dose of 1.0e-9 and
        // a current one of 2.0e-9 differ by 1.0e-9 and are logged, while a current 1.5e-9 differs
        // by 0.5e-9 and is not.
        if (mLastUpdate != null && pbsDataRecorderRpcCurrentData.elementId == 0 &&
            pbsDataRecorderRpcCurrentData.primaryDose - mLastUpdate.primaryDose > BEAM_DETECTED_CHARGE_THRESHOLD)
        {
            PbsDataRecorderRpcCurrentData d = pbsDataRecorderRpcCurrentData;
            StringBuilder sb = new StringBuilder();
            // The first column is the recorder's clock when the update arrives; the second is the
            // controller's timestamp converted by timeToDate.
            sb.append(DF.format(new Date())).append(',');
            sb.append(DF.format(timeToDate(d.time))).append(',');
            sb.append(d.beamlineId).append(',');
            sb.append(d.mapId).append(',');
            sb.append(d.elementId).append(',');
            sb.append(d.primaryDose).append(',');
            sb.append(d.redundantDose).append(',');
            sb.append(d.xPosition).append(',');
            sb.append(d.yPosition).append(',');
            sb.append(d.xWidth).append(',');
            sb.append(d.yWidth).append(',');

            // Each channel value is followed by a comma, so the deleteCharAt below removes the one
            // left after the last y channel.
            for (float v : d.xChannels)
            {
                sb.append(v).append(',');
            }

            for (float v : d.yChannels)
            {
                sb.append(v).append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
            // The header is written once per instance, just before the first row, so a run with no
            // abnormal beam leaves its file empty for the appender's cleanup on a later start.
            if (mFirstLog)
            {
                BEAM_DETECTED_LOGGER.info(BEAM_DETECTED_LOG_HEADER);
                mFirstLog = false;
            }
            BEAM_DETECTED_LOGGER.info(sb.toString());
        }
        // Stored even when no row is written, so the next comparison uses this update.
        mLastUpdate = pbsDataRecorderRpcCurrentData;
    }

    /**
     * Converts a PbsDataRecorderTime object to a date object.
     *
     * @param pTime The time to convert.
     *
     * @return the converted date.
     */
    private static Date timeToDate(PbsDataRecorderTime pTime)
    {
        // Seconds become milliseconds and microseconds are cut to whole milliseconds; for example,
        // epochTime 10 with 2500 microseconds gives 10000 + 2 = 10002 ms.
        long val = pTime.epochTime * 1000L + pTime.nrOfMicrosecs / 1000L;
        return new Date(val);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PbsDataRecorderRpcStatus pbsDataRecorderRpcFactoryUpdate_1(PbsDataRecorderRpcFullUpdateSet pbsDataRecorderRpcFullUpdateSet)
    {
        // The call is only logged and answered with the shared NOT_SUPPORTED status.
        mLogger.warn("Unsupported pbsDataRecorderRpcFactoryUpdate_1 called.");
        return NOT_SUPPORTED;
    }
}
