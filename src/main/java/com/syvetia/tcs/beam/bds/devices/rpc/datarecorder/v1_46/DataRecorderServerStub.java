/*
 * Server-side skeleton for the data recorder program. Subclasses implement the three procedure
 * methods, and dispatchOncRpcCall routes each incoming call to one of them. For each call it
 * checks the version, decodes the argument into a fresh object, calls the handler and replies with
 * the status it returns. The constructors only build the registration info and the UDP and TCP
 * transports; they do not start them.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;
import java.net.InetAddress;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.server.OncRpcCallInformation;
import org.acplt.oncrpc.server.OncRpcDispatchable;
import org.acplt.oncrpc.server.OncRpcServerStub;
import org.acplt.oncrpc.server.OncRpcServerTransport;
import org.acplt.oncrpc.server.OncRpcServerTransportRegistrationInfo;
import org.acplt.oncrpc.server.OncRpcTcpServerTransport;
import org.acplt.oncrpc.server.OncRpcUdpServerTransport;

public abstract class DataRecorderServerStub extends OncRpcServerStub implements OncRpcDispatchable {
	
    public DataRecorderServerStub()
           throws OncRpcException, IOException {
        // Port 0 is passed down to both transports.
        this(0);
    }

    public DataRecorderServerStub(int port)
    		throws OncRpcException, IOException {
    	this(null, port);
    }

    /**
     * Registers UDP and TCP transports on the given bind address and port.
     */
        public DataRecorderServerStub(InetAddress bindAddr, int port)
               throws OncRpcException, IOException {
            // The program and version pair here is the one both transports register for.
            info = new OncRpcServerTransportRegistrationInfo [] {
                new OncRpcServerTransportRegistrationInfo(DataRecorder_v1_46.RPC_PROGRAM_PBS, DataRecorder_v1_46.RPC_VERSION_PBS)
            };
            // Both transports share the same bind address, port and registration info, and each is
            // given a buffer size of 32768.
            transports = new OncRpcServerTransport [] {
            	new OncRpcUdpServerTransport(this, bindAddr, port, info, 32768),
            	new OncRpcTcpServerTransport(this, bindAddr, port, info, 32768)
            };
        }

    public void dispatchOncRpcCall(OncRpcCallInformation call, int program, int version, int procedure)
           throws OncRpcException, IOException {
        // The program number is not checked here. Only a version other than RPC_VERSION_PBS is
        // refused, with a program-unavailable reply.
        if ( version != DataRecorder_v1_46.RPC_VERSION_PBS ) {
            call.failProgramUnavailable();
            return;
        }
        switch ( procedure ) {
        case DataRecorder_v1_46.pbsDataRecorderRpcSaveLayerRecord_1: {
            PbsDataRecorderRpcLayerRecord arg1 = new PbsDataRecorderRpcLayerRecord();
            // retrieveCall decodes the call arguments into arg1 before the handler runs. The reply
            // then encodes the returned status, so every handler must return one.
            call.retrieveCall(arg1);
            PbsDataRecorderRpcStatus result_1_ = pbsDataRecorderRpcSaveLayerRecord_1(arg1);
            call.reply(result_1_);
            break;
        }
        case DataRecorder_v1_46.pbsDataRecorderRpcUpdate_1: {
            PbsDataRecorderRpcCurrentData arg1 = new PbsDataRecorderRpcCurrentData();
            call.retrieveCall(arg1);
            PbsDataRecorderRpcStatus result_1_ = pbsDataRecorderRpcUpdate_1(arg1);
            call.reply(result_1_);
            break;
        }
        case DataRecorder_v1_46.pbsDataRecorderRpcFactoryUpdate_1: {
            PbsDataRecorderRpcFullUpdateSet arg1 = new PbsDataRecorderRpcFullUpdateSet();
            call.retrieveCall(arg1);
            PbsDataRecorderRpcStatus result_1_ = pbsDataRecorderRpcFactoryUpdate_1(arg1);
            call.reply(result_1_);
            break;
        }
        default:
            // An unknown procedure number, for example 4, gets a procedure-unavailable reply, and
            // no arguments are decoded.
            call.failProcedureUnavailable();
        }
    }

    /**
     * Any runtime exception a handler throws is not caught here; it propagates out of
     * dispatchOncRpcCall.
     */
    public abstract PbsDataRecorderRpcStatus pbsDataRecorderRpcSaveLayerRecord_1(PbsDataRecorderRpcLayerRecord arg1);

    public abstract PbsDataRecorderRpcStatus pbsDataRecorderRpcUpdate_1(PbsDataRecorderRpcCurrentData arg1);

    public abstract PbsDataRecorderRpcStatus pbsDataRecorderRpcFactoryUpdate_1(PbsDataRecorderRpcFullUpdateSet arg1);

}
// End of DataRecorderServerStub.java
