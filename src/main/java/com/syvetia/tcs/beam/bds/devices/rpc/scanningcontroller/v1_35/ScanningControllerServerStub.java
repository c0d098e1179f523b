/*
 * Serves the scanning controller RPC program over UDP and TCP. The constructors register one
 * program and version pair and open one transport of each kind with this object as dispatcher, so
 * every incoming call arrives at dispatchOncRpcCall. Dispatch checks the version, picks the
 * procedure by number, decodes the arguments into the matching XDR holder, calls an abstract
 * handler and encodes the handler's result as the reply. Subclasses supply the handlers and must
 * return fully populated result objects, because the reply encoders dereference their fields.
 * Unknown procedures and versions get rejection replies and no handler is called.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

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

public abstract class ScanningControllerServerStub
        extends OncRpcServerStub
        implements OncRpcDispatchable {
    /**
     * Creates a new ScanningControllerServerStub which creates its own
     * transport handles.
     *
     * @throws OncRpcException if an ONC/RPC error occurs.
     * @throws IOException     if an I/O error occurs.
     * @remark All available networks and protocols are bound to port 0.
     * @see OncRpcServerTransport
     */
    public ScanningControllerServerStub()
            throws OncRpcException, IOException {
        // The chain ends in the two-argument constructor, so all three constructors build the same
        // pair of transports. Port 0 is passed through unchanged.
        this(0);
    }

    /**
     * Creates a new ScanningControllerServerStub which creates its own
     * transport handles.
     *
     * @throws OncRpcException if an ONC/RPC error occurs.
     * @throws IOException     if an I/O error occurs.
     * @see OncRpcServerTransport
     */
    public ScanningControllerServerStub(int port)
            throws OncRpcException, IOException {
        // A null bind address is handed unchanged to both transports.
        this(null, port);
    }

    /**
     * Creates a new ScanningControllerServerStub which creates its own
     * UDP and TCP transport handles.
     *
     * @throws OncRpcException if an ONC/RPC error occurs.
     * @throws IOException     if an I/O error occurs.
     * @see OncRpcServerTransport
     */
    public ScanningControllerServerStub(InetAddress bindAddr, int port)
            throws OncRpcException, IOException {
        // A single registration entry announces program RPC_PROGRAM_SC at version RPC_VERSION_SC,
        // which the interface declares as 55555555 and 1. Both transports share this entry.
        info = new OncRpcServerTransportRegistrationInfo[]{
                new OncRpcServerTransportRegistrationInfo(
                        ScanningController_v1_35.RPC_PROGRAM_SC,
                        ScanningController_v1_35.RPC_VERSION_SC)
        };
        // The UDP and TCP transports get the same address, requested port and registration, each
        // with a 32768-byte buffer. Both receive this stub as dispatcher, so calls from either
        // protocol reach dispatchOncRpcCall.
        transports = new OncRpcServerTransport[]{
                new OncRpcUdpServerTransport(this, bindAddr, port, info,
                        32768),
                new OncRpcTcpServerTransport(this, bindAddr, port, info,
                        32768)
        };
    }

    /**
     * The program argument is not consulted; only version and procedure choose the action. Each
     * branch keeps one order: create the argument holder, decode the request into it with
     * retrieveCall, call the handler with the decoded values, then send the handler's result with
     * reply. The handler needs the decoded holder, so decoding has to come first.
     */
    public void dispatchOncRpcCall(OncRpcCallInformation call, int program,
                                   int version, int procedure)
            throws OncRpcException, IOException {
        // A version other than RPC_VERSION_SC, for example 2, skips the switch and is answered
        // with failProgramUnavailable.
        if (version == ScanningController_v1_35.RPC_VERSION_SC) {
            // Case labels are the interface's procedure numbers, 1 through 20, 50 and 100; any
            // other number, such as 21, reaches default.
            switch (procedure) {
                // Prepare decodes a caller vector and an encoded layer. The reply puts the status
                // first and four ints after it, so the handler must set rpcStatus and a
                // four-element md5.
                case ScanningController_v1_35.scanningControllerRpcPrepare_1: {
                    ScanningControllerRpcPrepareLayer_in args$ = new ScanningControllerRpcPrepareLayer_in();
                    call.retrieveCall(args$);
                    // The result must not be null, because encoding it dereferences rpcStatus.
                    ScanningControllerRpcStatusMD5 result = scanningControllerRpcPrepare_1(args$);
                    call.reply(result);
                    break;
                }
                // Same reply type as prepare, but the layer is named by a filename byte vector
                // instead of arriving as an encoded object.
                case ScanningController_v1_35.scanningControllerRpcPrepareWithFile_1: {
                    ScanningControllerRpcPrepareLayerWithFile_in args$ = new ScanningControllerRpcPrepareLayerWithFile_in();
                    call.retrieveCall(args$);
                    ScanningControllerRpcStatusMD5 result = scanningControllerRpcPrepareWithFile_1(args$);
                    call.reply(result);
                    break;
                }
                // Start, cancel and both clear commands decode the same input type and reply with
                // a bare status, so the handler has to set that status's message.
                case ScanningController_v1_35.scanningControllerRpcStart_1: {
                    ScanningControllerRpcDefault_in args$ = new ScanningControllerRpcDefault_in();
                    call.retrieveCall(args$);
                    ScanningControllerRpcStatus result = scanningControllerRpcStart_1(args$);
                    call.reply(result);
                    break;
                }
                // A fresh input object is created for every call, so no argument values carry over
                // from an earlier call.
                case ScanningController_v1_35.scanningControllerRpcCancel_1: {
                    ScanningControllerRpcDefault_in args$ = new ScanningControllerRpcDefault_in();
                    call.retrieveCall(args$);
                    ScanningControllerRpcStatus result = scanningControllerRpcCancel_1(args$);
                    call.reply(result);
                    break;
                }
                // This procedure takes no arguments, but the shared XDR_VOID instance still goes
                // through retrieveCall, so argument decoding is completed the same way as for
                // procedures that take arguments.
                case ScanningController_v1_35.scanningControllerRpcGetState_1: {
                    XdrVoid args$ = XdrVoid.XDR_VOID;
                    call.retrieveCall(args$);
                    ScanningControllerRpcGetState_out result = scanningControllerRpcGetState_1();
                    call.reply(result);
                    break;
                }
                // The failure-cause query takes no argument, and the handler's object is sent
                // exactly as returned, with no check here.
                case ScanningController_v1_35.scanningControllerRpcGetFailureCause_1: {
                    XdrVoid args$ = XdrVoid.XDR_VOID;
                    call.retrieveCall(args$);
                    ScanningControllerRpcGetFailureCause_out result = scanningControllerRpcGetFailureCause_1();
                    call.reply(result);
                    break;
                }
                // Clearing the operational state uses the same input and bare status reply as
                // start.
                case ScanningController_v1_35.scanningControllerClearOperationalState_1: {
                    ScanningControllerRpcDefault_in args$ = new ScanningControllerRpcDefault_in();
                    call.retrieveCall(args$);
                    ScanningControllerRpcStatus result = scanningControllerClearOperationalState_1(args$);
                    call.reply(result);
                    break;
                }
                // The abnormal-beam clear shares the input and reply types of the other clear
                // command; only the handler differs.
                case ScanningController_v1_35.scanningControllerClearAbnormalBeamDetectedState_1: {
                    ScanningControllerRpcDefault_in args$ = new ScanningControllerRpcDefault_in();
                    call.retrieveCall(args$);
                    ScanningControllerRpcStatus result = scanningControllerClearAbnormalBeamDetectedState_1(args$);
                    call.reply(result);
                    break;
                }
                // The argument is one XDR float decoded into an XdrFloat and unwrapped with
                // floatValue, so the handler receives a plain float; for example, a wire value of
                // 0.5 arrives as 0.5f.
                case ScanningController_v1_35.scanningControllerSetIntegrationPeriod_1: {
                    XdrFloat args$ = new XdrFloat();
                    call.retrieveCall(args$);
                    ScanningControllerRpcStatus result = scanningControllerSetIntegrationPeriod_1(args$.floatValue());
                    call.reply(result);
                    break;
                }
                // The spot position query and the two spot data queries that follow take no
                // argument and reply with whatever object their handler returns.
                case ScanningController_v1_35.scanningControllerGetLastSpotPosition_1: {
                    XdrVoid args$ = XdrVoid.XDR_VOID;
                    call.retrieveCall(args$);
                    ScanningControllerBeamPositionMulti result = scanningControllerGetLastSpotPosition_1();
                    call.reply(result);
                    break;
                }
                case ScanningController_v1_35.scanningControllerGetLastElementSpotData_1: {
                    XdrVoid args$ = XdrVoid.XDR_VOID;
                    call.retrieveCall(args$);
                    ScanningControllerBeamDataMulti result = scanningControllerGetLastElementSpotData_1();
                    call.reply(result);
                    break;
                }
                case ScanningController_v1_35.scanningControllerGetLastSpotDataAtNozzleEntrance_1: {
                    XdrVoid args$ = XdrVoid.XDR_VOID;
                    call.retrieveCall(args$);
                    ScanningControllerBeamDataAtNozzleEntranceMulti result = scanningControllerGetLastSpotDataAtNozzleEntrance_1();
                    call.reply(result);
                    break;
                }
                // The offsets write decodes one XDR int into an XdrInt and unwraps it with
                // intValue. Any value in int range reaches the handler, because nothing is checked
                // here.
                case ScanningController_v1_35.scanningControllerWriteOffsets_1: {
                    XdrInt args$ = new XdrInt();
                    call.retrieveCall(args$);
                    ScanningControllerRpcStatus result = scanningControllerWriteOffsets_1(args$.intValue());
                    call.reply(result);
                    break;
                }
                // The FCU read takes no argument. The NECU and SGCU/RCU reads below follow the
                // same pattern and use output types that put a status ahead of the offsets.
                case ScanningController_v1_35.scanningControllerReadFcuOffsets_1: {
                    XdrVoid args$ = XdrVoid.XDR_VOID;
                    call.retrieveCall(args$);
                    ScanningControllerRpcFcuOffsets_out result = scanningControllerReadFcuOffsets_1();
                    call.reply(result);
                    break;
                }
                // The reply encodes the status and then the NECU offsets, so the handler must set
                // both fields or encoding fails.
                case ScanningController_v1_35.scanningControllerReadNecuOffsets_1: {
                    XdrVoid args$ = XdrVoid.XDR_VOID;
                    call.retrieveCall(args$);
                    ScanningControllerRpcNecuOffsets_out result = scanningControllerReadNecuOffsets_1();
                    call.reply(result);
                    break;
                }
                // The reply is the status followed by two floats, SGCU then RCU, and both fields
                // of the returned object must be set.
                case ScanningController_v1_35.scanningControllerReadSgcuRcuOffsets_1: {
                    XdrVoid args$ = XdrVoid.XDR_VOID;
                    call.retrieveCall(args$);
                    ScanningControllerRpcSgcuRcuOffsets_out result = scanningControllerReadSgcuRcuOffsets_1();
                    call.reply(result);
                    break;
                }
                // Writing the calibration file takes no argument and replies with a bare status.
                case ScanningController_v1_35.scanningControllerWriteCalibrationFile_1: {
                    XdrVoid args$ = XdrVoid.XDR_VOID;
                    call.retrieveCall(args$);
                    ScanningControllerRpcStatus result = scanningControllerWriteCalibrationFile_1();
                    call.reply(result);
                    break;
                }
                // Beamline selection decodes an int the same way as the offsets write, and the
                // value is passed on without any range check.
                case ScanningController_v1_35.scanningControllerSelectBeamline_1: {
                    XdrInt args$ = new XdrInt();
                    call.retrieveCall(args$);
                    ScanningControllerRpcStatus result = scanningControllerSelectBeamline_1(args$.intValue());
                    call.reply(result);
                    break;
                }
                // The reply is sent only after the shutdown handler has returned its status.
                case ScanningController_v1_35.scanningControllerShutdown_1: {
                    XdrVoid args$ = XdrVoid.XDR_VOID;
                    call.retrieveCall(args$);
                    ScanningControllerRpcStatus result = scanningControllerShutdown_1();
                    call.reply(result);
                    break;
                }
                // Resetting the filter accumulators takes no argument and replies with a bare
                // status.
                case ScanningController_v1_35.scanningControllerResetFilterAccumulators_1: {
                    XdrVoid args$ = XdrVoid.XDR_VOID;
                    call.retrieveCall(args$);
                    ScanningControllerRpcStatus result = scanningControllerResetFilterAccumulators_1();
                    call.reply(result);
                    break;
                }
                // Procedure 50 wraps the handler's String in an XdrString, which goes out as an
                // XDR string with its length first and then its bytes.
                case ScanningController_v1_35.getVersion_1: {
                    XdrVoid args$ = XdrVoid.XDR_VOID;
                    call.retrieveCall(args$);
                    XdrString result = new XdrString(getVersion_1());
                    call.reply(result);
                    break;
                }
                // Procedure 100 sits outside the run of 1 to 20; it takes no argument and replies
                // with the full-state output type.
                case ScanningController_v1_35.scanningControllerRpcGetFullA500State_1: {
                    XdrVoid args$ = XdrVoid.XDR_VOID;
                    call.retrieveCall(args$);
                    ScanningControllerRpcGetFullA500State_out result = scanningControllerRpcGetFullA500State_1();
                    call.reply(result);
                    break;
                }
                // A procedure number that no case matches, under the supported version, gets a
                // procedure-unavailable rejection and no handler is called.
                default:
                    call.failProcedureUnavailable();
            }
        } else {
            // This branch is reached only for an unsupported version; the program number plays no
            // part.
            call.failProgramUnavailable();
        }
    }

    /**
     * Server service implementation for scanningControllerRpcPrepare
     * (version  1)
     */
    public abstract ScanningControllerRpcStatusMD5 scanningControllerRpcPrepare_1(ScanningControllerRpcPrepareLayer_in _scPrepareLayerIn);

    /**
     * Server service implementation for scanningControllerRpcPrepareWithFile
     * (version  1)
     */
    public abstract ScanningControllerRpcStatusMD5 scanningControllerRpcPrepareWithFile_1(ScanningControllerRpcPrepareLayerWithFile_in _scPrepareLayerWithFileIn);

    /**
     * Server service implementation for scanningControllerRpcStart
     * (version  1)
     */
    public abstract ScanningControllerRpcStatus scanningControllerRpcStart_1(ScanningControllerRpcDefault_in _scStartIn);

    /**
     * Server service implementation for scanningControllerRpcCancel
     * (version  1)
     */
    public abstract ScanningControllerRpcStatus scanningControllerRpcCancel_1(ScanningControllerRpcDefault_in _scCancelIn);

    /**
     * Server service implementation for scanningControllerRpcGetState
     * (version  1)
     */
    public abstract ScanningControllerRpcGetState_out scanningControllerRpcGetState_1();

    /**
     * Server service implementation for scanningControllerRpcGetFailureCause
     * (version  1)
     */
    public abstract ScanningControllerRpcGetFailureCause_out scanningControllerRpcGetFailureCause_1();

    /**
     * Server service implementation for scanningControllerClearOperationalState
     * (version  1)
     */
    public abstract ScanningControllerRpcStatus scanningControllerClearOperationalState_1(ScanningControllerRpcDefault_in _scClearOpStateIn);

    /**
     * Server service implementation for
     * scanningControllerClearAbnormalBeamDetectedState
     * (version  1)
     */
    public abstract ScanningControllerRpcStatus scanningControllerClearAbnormalBeamDetectedState_1(ScanningControllerRpcDefault_in _scClearAbnormalBeamDetectedStateIn);

    /**
     * Server service implementation for scanningControllerSetIntegrationPeriod
     * (version  1)
     */
    public abstract ScanningControllerRpcStatus scanningControllerSetIntegrationPeriod_1(float _scIntegrationPeriod);

    /**
     * Server service implementation for scanningControllerGetLastSpotPosition
     * (version  1)
     */
    public abstract ScanningControllerBeamPositionMulti scanningControllerGetLastSpotPosition_1();

    /**
     * Server service implementation for scanningControllerGetLastElementSpotData
     * (version  1)
     */
    public abstract ScanningControllerBeamDataMulti scanningControllerGetLastElementSpotData_1();

    /**
     * Server service implementation for
     * scanningControllerGetLastSpotDataAtNozzleEntrance
     * (version  1)
     */
    public abstract ScanningControllerBeamDataAtNozzleEntranceMulti scanningControllerGetLastSpotDataAtNozzleEntrance_1();

    /**
     * Server service implementation for scanningControllerWriteOffsets
     * (version  1)
     */
    public abstract ScanningControllerRpcStatus scanningControllerWriteOffsets_1(int _calibValue);

    /**
     * Server service implementation for scanningControllerReadFcuOffsets
     * (version  1)
     */
    public abstract ScanningControllerRpcFcuOffsets_out scanningControllerReadFcuOffsets_1();

    /**
     * Server service implementation for scanningControllerReadNecuOffsets
     * (version  1)
     */
    public abstract ScanningControllerRpcNecuOffsets_out scanningControllerReadNecuOffsets_1();

    /**
     * Server service implementation for scanningControllerReadSgcuRcuOffsets
     * (version  1)
     */
    public abstract ScanningControllerRpcSgcuRcuOffsets_out scanningControllerReadSgcuRcuOffsets_1();

    /**
     * Server service implementation for scanningControllerWriteCalibrationFile
     * (version  1)
     */
    public abstract ScanningControllerRpcStatus scanningControllerWriteCalibrationFile_1();

    /**
     * Server service implementation for scanningControllerSelectBeamline
     * (version  1)
     */
    public abstract ScanningControllerRpcStatus scanningControllerSelectBeamline_1(int _scBeamLine);

    /**
     * Server service implementation for scanningControllerShutdown
     * (version  1)
     */
    public abstract ScanningControllerRpcStatus scanningControllerShutdown_1();

    /**
     * Server service implementation for
     * scanningControllerResetFilterAccumulators
     * (version  1)
     */
    public abstract ScanningControllerRpcStatus scanningControllerResetFilterAccumulators_1();

    /**
     * Server service implementation for getVersion
     * (version  1)
     */
    public abstract String getVersion_1();

    /**
     * Server service implementation for scanningControllerRpcGetFullA500State
     * (version  1)
     */
    public abstract ScanningControllerRpcGetFullA500State_out scanningControllerRpcGetFullA500State_1();

}
// End of ScanningControllerServerStub.java
