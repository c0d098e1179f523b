/*
 * Serves the scanning controller RPC program over UDP and TCP. Each call is decoded and passed to
 * an abstract handler that a subclass supplies. The constructors register one program/version pair
 * and build the two transports, both of which use this object as dispatcher. dispatchOncRpcCall
 * switches on version and then procedure number, decodes the argument type for that procedure,
 * calls the matching handler, and sends its return value as the encoded reply. Unknown versions
 * and procedures get the standard RPC failure replies. Subclasses implement only the handlers; the
 * constructors just build the transports.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;
import java.net.InetAddress;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrFloat;
import org.acplt.oncrpc.XdrInt;
import org.acplt.oncrpc.XdrString;
import org.acplt.oncrpc.XdrVoid;
import org.acplt.oncrpc.server.OncRpcCallInformation;
import org.acplt.oncrpc.server.OncRpcDispatchable;
import org.acplt.oncrpc.server.OncRpcServerStub;
import org.acplt.oncrpc.server.OncRpcServerTransport;
import org.acplt.oncrpc.server.OncRpcServerTransportRegistrationInfo;
import org.acplt.oncrpc.server.OncRpcTcpServerTransport;
import org.acplt.oncrpc.server.OncRpcUdpServerTransport;

// Server stub implementation class
public abstract class ScanningControllerServerStub extends OncRpcServerStub implements OncRpcDispatchable {
    /**
     * Port 0 is passed through to both sockets, so Java picks a free port for each. The UDP and
     * TCP ports may then differ.
     */
    public ScanningControllerServerStub()
           throws OncRpcException, IOException {
        this(0);
    }

    /**
     * A null bind address makes the Java sockets bind on all local interfaces.
     */
    public ScanningControllerServerStub(int port)
           throws OncRpcException, IOException {
        this(null, port);
    }

    /**
     * Full constructor that the other two delegate to. It only sets up registration data and
     * transports and receives no calls yet.
     */
    public ScanningControllerServerStub(InetAddress bindAddr, int port)
           throws OncRpcException, IOException {
        // The version here is the literal 1, while dispatch compares against RPC_VERSION_SC. Both
        // are 1 now; changing one without the other would register a version that dispatch
        // rejects.
        info = new OncRpcServerTransportRegistrationInfo [] {
            new OncRpcServerTransportRegistrationInfo(
                ScanningController_v1_36.RPC_PROGRAM_SC, 1)
        };
        // Both transports share one registration array and use this object as dispatcher, so a
        // call arriving over either one reaches dispatchOncRpcCall. The last argument is the
        // transport buffer size in bytes.
        transports = new OncRpcServerTransport [] {
            new OncRpcUdpServerTransport(this, bindAddr, port, info, 32768),
            new OncRpcTcpServerTransport(this, bindAddr, port, info, 32768)
        };
    }

    /**
     * The program number is not consulted; routing depends only on version and procedure. Every
     * served case follows the same steps: make an argument holder, decode it with retrieveCall,
     * call the handler, then reply with its result.
     */
    @Override
    public void dispatchOncRpcCall(
        OncRpcCallInformation call,
        int program,
        int version,
        int procedure
    ) throws OncRpcException, IOException {
        // Only version 1 is served. Any other value falls through to the program-unavailable
        // branch at the end.
        switch ( version ) {
        case ScanningController_v1_36.RPC_VERSION_SC:
        {
            // Procedure numbers come from the constant interface and are not contiguous: 1 to 20
            // run in sequence, getVersion is 50 and the full state query is 100. A number such as
            // 21 or 99 reaches the default branch.
            switch ( procedure ) {
            case ScanningController_v1_36.scanningControllerRpcPrepare_1:
            {
                // A new argument object is made for each call, so no state carries over between
                // calls.
                ScanningControllerRpcPrepareLayer_in args = new ScanningControllerRpcPrepareLayer_in();
                // retrieveCall fills the holder through its xdrDecode, which reads the caller
                // vector and then the layer.
                call.retrieveCall(args);
                ScanningControllerRpcStatusMD5 result = scanningControllerRpcPrepare_1(args);
                // reply encodes the handler's result, so a handler must not return null.
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerRpcPrepareWithFile_1:
            {
                // Same pattern as procedure 1, but the argument holds a filename byte vector in
                // place of an inline layer. The reply type is the same.
                ScanningControllerRpcPrepareLayerWithFile_in args = new ScanningControllerRpcPrepareLayerWithFile_in();
                call.retrieveCall(args);
                ScanningControllerRpcStatusMD5 result = scanningControllerRpcPrepareWithFile_1(args);
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerRpcStart_1:
            {
                // Start, cancel and both clear calls share one argument type and all reply with a
                // bare status.
                ScanningControllerRpcDefault_in args = new ScanningControllerRpcDefault_in();
                call.retrieveCall(args);
                ScanningControllerRpcStatus result = scanningControllerRpcStart_1(args);
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerRpcCancel_1:
            {
                ScanningControllerRpcDefault_in args = new ScanningControllerRpcDefault_in();
                call.retrieveCall(args);
                ScanningControllerRpcStatus result = scanningControllerRpcCancel_1(args);
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerRpcGetState_1:
            {
                // Procedures with no arguments still read the empty argument part through
                // XDR_VOID. This finishes decoding the call before the handler runs and the reply
                // is sent.
                call.retrieveCall(XdrVoid.XDR_VOID);
                ScanningControllerRpcGetState_out result = scanningControllerRpcGetState_1();
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerRpcGetFailureCause_1:
            {
                call.retrieveCall(XdrVoid.XDR_VOID);
                ScanningControllerRpcGetFailureCause_out result = scanningControllerRpcGetFailureCause_1();
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerClearOperationalState_1:
            {
                ScanningControllerRpcDefault_in args = new ScanningControllerRpcDefault_in();
                call.retrieveCall(args);
                ScanningControllerRpcStatus result = scanningControllerClearOperationalState_1(args);
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerClearAbnormalBeamDetectedState_1:
            {
                ScanningControllerRpcDefault_in args = new ScanningControllerRpcDefault_in();
                call.retrieveCall(args);
                ScanningControllerRpcStatus result = scanningControllerClearAbnormalBeamDetectedState_1(args);
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerSetIntegrationPeriod_1:
            {
                // The float argument arrives in an XdrFloat holder and is unwrapped before the
                // handler is called. The handler never sees the holder.
                XdrFloat args = new XdrFloat();
                call.retrieveCall(args);
                ScanningControllerRpcStatus result = scanningControllerSetIntegrationPeriod_1(args.floatValue());
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerGetLastSpotPosition_1:
            {
                call.retrieveCall(XdrVoid.XDR_VOID);
                ScanningControllerBeamPositionMulti result = scanningControllerGetLastSpotPosition_1();
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerGetLastElementSpotData_1:
            {
                call.retrieveCall(XdrVoid.XDR_VOID);
                ScanningControllerBeamDataMulti result = scanningControllerGetLastElementSpotData_1();
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerGetLastSpotDataAtNozzleEntrance_1:
            {
                call.retrieveCall(XdrVoid.XDR_VOID);
                ScanningControllerBeamDataAtNozzleEntranceMulti result = scanningControllerGetLastSpotDataAtNozzleEntrance_1();
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerWriteOffsets_1:
            {
                // Write-offsets takes one bare XDR int, unwrapped from its holder. The dispatcher
                // applies no range to it.
                XdrInt args = new XdrInt();
                call.retrieveCall(args);
                ScanningControllerRpcStatus result = scanningControllerWriteOffsets_1(args.intValue());
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerReadFcuOffsets_1:
            {
                call.retrieveCall(XdrVoid.XDR_VOID);
                ScanningControllerRpcFcuOffsets_out result = scanningControllerReadFcuOffsets_1();
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerReadNecuOffsets_1:
            {
                call.retrieveCall(XdrVoid.XDR_VOID);
                ScanningControllerRpcNecuOffsets_out result = scanningControllerReadNecuOffsets_1();
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerReadSgcuRcuOffsets_1:
            {
                call.retrieveCall(XdrVoid.XDR_VOID);
                ScanningControllerRpcSgcuRcuOffsets_out result = scanningControllerReadSgcuRcuOffsets_1();
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerWriteCalibrationFile_1:
            {
                call.retrieveCall(XdrVoid.XDR_VOID);
                ScanningControllerRpcStatus result = scanningControllerWriteCalibrationFile_1();
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerSelectBeamline_1:
            {
                // Beamline selection also takes one bare XDR int, passed through without any range
                // check.
                XdrInt args = new XdrInt();
                call.retrieveCall(args);
                ScanningControllerRpcStatus result = scanningControllerSelectBeamline_1(args.intValue());
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerShutdown_1:
            {
                call.retrieveCall(XdrVoid.XDR_VOID);
                ScanningControllerRpcStatus result = scanningControllerShutdown_1();
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerResetFilterAccumulators_1:
            {
                call.retrieveCall(XdrVoid.XDR_VOID);
                ScanningControllerRpcStatus result = scanningControllerResetFilterAccumulators_1();
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.scanningControllerRpcGetFullA500State_1:
            {
                call.retrieveCall(XdrVoid.XDR_VOID);
                ScanningControllerRpcGetFullA500State_out result = scanningControllerRpcGetFullA500State_1();
                call.reply(result);
                break;
            } // end case
            case ScanningController_v1_36.getVersion_1:
            {
                call.retrieveCall(XdrVoid.XDR_VOID);
                // The handler returns a plain String, which is wrapped in XdrString here so it is
                // sent as an XDR string: a length word, then bytes padded to four. A 5-byte string
                // takes 4 + 8 = 12 bytes.
                XdrString result = new XdrString(getVersion_1());
                call.reply(result);
                break;
            } // end case
            // A procedure number not listed under a served version is answered with PROC_UNAVAIL.
            default:
                call.failProcedureUnavailable();
                break;
            } // end switch ( procedure )
            // Without this break, control would fall into the version default and send a second,
            // failing reply after the first.
            break;
        } // end case ScanningController_v1_36.RPC_VERSION_SC
        default:
            // Any version other than 1 is answered with PROG_UNAVAIL.
            call.failProgramUnavailable();
            break;
        } // end switch ( version )
    } // end dispatchOncRpcCall

    /**
     * Handler for procedure 1. The returned status and four-int block are encoded and sent
     * unchanged.
     */
    public abstract ScanningControllerRpcStatusMD5 scanningControllerRpcPrepare_1(ScanningControllerRpcPrepareLayer_in args);

    /**
     * Handler for procedure 2. It returns the same reply type as procedure 1.
     */
    public abstract ScanningControllerRpcStatusMD5 scanningControllerRpcPrepareWithFile_1(ScanningControllerRpcPrepareLayerWithFile_in args);

    public abstract ScanningControllerRpcStatus scanningControllerRpcStart_1(ScanningControllerRpcDefault_in args);

    public abstract ScanningControllerRpcStatus scanningControllerRpcCancel_1(ScanningControllerRpcDefault_in args);

    /**
     * Takes no arguments, because the dispatcher consumes an empty argument part for this
     * procedure.
     */
    public abstract ScanningControllerRpcGetState_out scanningControllerRpcGetState_1();

    public abstract ScanningControllerRpcGetFailureCause_out scanningControllerRpcGetFailureCause_1();

    public abstract ScanningControllerRpcStatus scanningControllerClearOperationalState_1(ScanningControllerRpcDefault_in args);

    public abstract ScanningControllerRpcStatus scanningControllerClearAbnormalBeamDetectedState_1(ScanningControllerRpcDefault_in args);

    /**
     * Receives the float already decoded from the call. The dispatcher applies no range or NaN
     * check.
     */
    public abstract ScanningControllerRpcStatus scanningControllerSetIntegrationPeriod_1(float arg1);

    public abstract ScanningControllerBeamPositionMulti scanningControllerGetLastSpotPosition_1();

    public abstract ScanningControllerBeamDataMulti scanningControllerGetLastElementSpotData_1();

    public abstract ScanningControllerBeamDataAtNozzleEntranceMulti scanningControllerGetLastSpotDataAtNozzleEntrance_1();

    /**
     * Receives the raw int from the call. Any validation is left to the implementation.
     */
    public abstract ScanningControllerRpcStatus scanningControllerWriteOffsets_1(int arg1);

    public abstract ScanningControllerRpcFcuOffsets_out scanningControllerReadFcuOffsets_1();

    public abstract ScanningControllerRpcNecuOffsets_out scanningControllerReadNecuOffsets_1();

    public abstract ScanningControllerRpcSgcuRcuOffsets_out scanningControllerReadSgcuRcuOffsets_1();

    /**
     * Called with no arguments. The call carries nothing beyond the procedure number.
     */
    public abstract ScanningControllerRpcStatus scanningControllerWriteCalibrationFile_1();

    public abstract ScanningControllerRpcStatus scanningControllerSelectBeamline_1(int arg1);

    public abstract ScanningControllerRpcStatus scanningControllerShutdown_1();

    public abstract ScanningControllerRpcStatus scanningControllerResetFilterAccumulators_1();

    /**
     * Dispatched for procedure 100, outside the 1 to 20 run.
     */
    public abstract ScanningControllerRpcGetFullA500State_out scanningControllerRpcGetFullA500State_1();

    /**
     * The returned text is wrapped in an XdrString and sent as the reply.
     */
    public abstract String getVersion_1();

}
// End of ScanningControllerServerStub.java
