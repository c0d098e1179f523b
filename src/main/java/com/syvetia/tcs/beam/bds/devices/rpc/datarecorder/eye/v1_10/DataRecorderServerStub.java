package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10;

import java.io.IOException;
import java.net.InetAddress;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrInt;
import org.acplt.oncrpc.XdrVoid;
import org.acplt.oncrpc.server.OncRpcCallInformation;
import org.acplt.oncrpc.server.OncRpcDispatchable;
import org.acplt.oncrpc.server.OncRpcServerStub;
import org.acplt.oncrpc.server.OncRpcServerTransport;
import org.acplt.oncrpc.server.OncRpcServerTransportRegistrationInfo;
import org.acplt.oncrpc.server.OncRpcTcpServerTransport;
import org.acplt.oncrpc.server.OncRpcUdpServerTransport;

/**
 * Class DataRecorderServerStub represents an ONC/RPC server stub for the
 * remote program DataRecorder eye, version RPC_VERSION_EYE.
 */
public abstract class DataRecorderServerStub extends OncRpcServerStub implements OncRpcDispatchable {

    /**
     * Constructs an DataRecorderServerStub object. This will cause
     * a UDP and a TCP transport for the given server stub object to be
     * allocated and an anonymous port to be assigned.
     */
    public DataRecorderServerStub () throws OncRpcException, IOException {
        this(0);
    }

    /**
     * Constructs an DataRecorderServerStub object. This will cause
     * a UDP and a TCP transport for the given server stub object to be
     * allocated. A port may be explicitly assigned or an anonymous one
     * may be assigned.
     * @param port The port to listen on for calls. Specify port 0 for
     * the creation of an anonymous one.
     */
    public DataRecorderServerStub (int port) throws OncRpcException, IOException {
        this(null, port);
    }

    /**
     * Constructs an DataRecorderServerStub object. This will cause
     * a UDP and a TCP transport for the given server stub object to be
     * allocated. A port may be explicitly assigned or an anonymous one
     * may be assigned.
     * @param bindAddr The specific local address to bind for calls.
     * Specify null for default binding.
     * @param port The port to listen on for calls. Specify port 0 for
     * the creation of an anonymous one.
     */
    public DataRecorderServerStub (InetAddress bindAddr, int port)
           throws OncRpcException, IOException {
        // The same program and version are registered on both transports so that a client may call
        // over either UDP or TCP.
        info = new OncRpcServerTransportRegistrationInfo [] {
            new OncRpcServerTransportRegistrationInfo ( DataRecorderEye_v1_10.RPC_PROGRAM_EYE, DataRecorderEye_v1_10.RPC_VERSION_EYE )
        };
        // Both transports share one port number; with 0 each transport gets its own anonymous
        // port. 32768 is the buffer size each transport is given.
        transports = new OncRpcServerTransport [] {
                new OncRpcUdpServerTransport(this, bindAddr, port, info, 32768),
                new OncRpcTcpServerTransport(this, bindAddr, port, info, 32768)
            };
    }

    /**
     * Dispatches an ONC/RPC call to the matching procedure. If the version
     * number matches, the call is handled according to its procedure number;
     * otherwise the call is rejected.
     * @param call Contains all necessary information about the request
     * and the reply.
     * @param program The program number for which a call shall be
     * dispatched to this server stub.
     * @param version The program version number for which a call shall be
     * dispatched to this server stub.
     * @param procedure The procedure number for which a call shall be
     * dispatched to this server stub.
     */
    public void dispatchOncRpcCall (OncRpcCallInformation call, int program,
                                    int version, int procedure)
           throws OncRpcException, IOException {
        // Only RPC_VERSION_EYE is served; a call for any other version is answered with program
        // unavailable, whatever the procedure number.
        if ( version == DataRecorderEye_v1_10.RPC_VERSION_EYE )
            switch (procedure) {
                case DataRecorderEye_v1_10.eyeDataRecorderRpcUpdate_1 : {
                        com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcCurrentData args = new com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcCurrentData();
                        // The arguments must be fully read from the call before the handler runs
                        // and before any reply is sent.
                        call.retrieveCall ( args );
                        com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus result = eyeDataRecorderRpcUpdate_1(args);
                        call.reply ( result );
                    }
                    break;
                case DataRecorderEye_v1_10.eyeDataRecorderRpcSelectBeam_1 : {
                        com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcBeamInfo args = new com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcBeamInfo();
                        call.retrieveCall ( args );
                        com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus result = eyeDataRecorderRpcSelectBeam_1(args);
                        call.reply ( result );
                    }
                    break;
                case DataRecorderEye_v1_10.eyeDataRecorderRpcUnselectBeam_1 : {
                        // Even an empty request body must be retrieved before replying.
                        call.retrieveCall ( XdrVoid.XDR_VOID );
                        com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus result = eyeDataRecorderRpcUnselectBeam_1();
                        call.reply ( result );
                    }
                    break;
                case DataRecorderEye_v1_10.eyeDataRecorderRpcRecordEvent_1 : {
                        com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcEvent args = new com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcEvent();
                        call.retrieveCall ( args );
                        com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus result = eyeDataRecorderRpcRecordEvent_1(args);
                        call.reply ( result );
                    }
                    break;
                case DataRecorderEye_v1_10.getVersion_1 : {
                        call.retrieveCall ( XdrVoid.XDR_VOID );
                        // The int is wrapped in XdrInt because a reply must be XdrAble.
                        XdrInt result = new XdrInt(getVersion_1());
                        call.reply ( result );
                    }
                    break;
                // Unknown procedure numbers within the served version are rejected with procedure
                // unavailable instead of being ignored.
                default :
                    call.failProcedureUnavailable();
        }
        else
            call.failProgramUnavailable();
    }

    /**
     * The following abstract methods represent the methods in
     * DataRecorder for which the programmer must provide
     * a concrete implementation. By extending this abstract
     * class the programmer must implement these methods or stay abstract
     * himself.
     */
    public abstract com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus eyeDataRecorderRpcUpdate_1(com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcCurrentData args);
    /**
     * The implementer returns the status that is sent back to the caller, so these methods must
     * not return null.
     */
    public abstract com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus eyeDataRecorderRpcSelectBeam_1(com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcBeamInfo args);
    public abstract com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus eyeDataRecorderRpcUnselectBeam_1();
    public abstract com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus eyeDataRecorderRpcRecordEvent_1(com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcEvent args);
    public abstract int getVersion_1();
}
// End of DataRecorderServerStub.java
