/*
 * Client-side stub for the data recorder ONC/RPC program. Each call method sends its argument
 * through the inherited client and returns a status decoded from the reply. The constructors
 * either use the shared program and version constants or take them as arguments, and they pass
 * port 0 when none is given.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;
import java.net.InetAddress;

import org.acplt.oncrpc.OncRpcClient;
import org.acplt.oncrpc.OncRpcClientStub;
import org.acplt.oncrpc.OncRpcException;

public class DataRecorderClient extends OncRpcClientStub {
	
    public DataRecorderClient(InetAddress host, int transport)
           throws OncRpcException, IOException {
        // With port 0, the library looks up the server's port through the portmapper.
        super(host, DataRecorder_v1_46.RPC_PROGRAM_PBS, DataRecorder_v1_46.RPC_VERSION_PBS, 0, transport);
    }

    public DataRecorderClient(InetAddress host, int port, int transport)
           throws OncRpcException, IOException {
        super(host, DataRecorder_v1_46.RPC_PROGRAM_PBS, DataRecorder_v1_46.RPC_VERSION_PBS, port, transport);
    }

    /**
     * Wraps an existing client, so program, version and transport are whatever that client was
     * built with.
     */
    public DataRecorderClient(OncRpcClient client)
           throws OncRpcException, IOException {
        super(client);
    }

    public DataRecorderClient(InetAddress host, int program, int version, int transport)
           throws OncRpcException, IOException {
        super(host, program, version, 0, transport);
    }

    public DataRecorderClient(InetAddress host, int program, int version, int port, int transport)
           throws OncRpcException, IOException {
        super(host, program, version, port, transport);
    }

    public PbsDataRecorderRpcStatus pbsDataRecorderRpcSaveLayerRecord_1(PbsDataRecorderRpcLayerRecord input)
           throws OncRpcException, IOException {
        // The result starts empty and client.call fills it by decoding the reply into it. RPC or
        // I/O failures surface as exceptions, not as a status.
        PbsDataRecorderRpcStatus result = new PbsDataRecorderRpcStatus();
        // The version sent is always RPC_VERSION_PBS, even when the stub was built with another
        // version number.
        client.call(DataRecorder_v1_46.pbsDataRecorderRpcSaveLayerRecord_1, DataRecorder_v1_46.RPC_VERSION_PBS, input, result);
        return result;
    }

    public PbsDataRecorderRpcStatus pbsDataRecorderRpcUpdate_1(PbsDataRecorderRpcCurrentData input)
           throws OncRpcException, IOException {
        PbsDataRecorderRpcStatus result = new PbsDataRecorderRpcStatus();
        client.call(DataRecorder_v1_46.pbsDataRecorderRpcUpdate_1, DataRecorder_v1_46.RPC_VERSION_PBS, input, result);
        return result;
    }

    public PbsDataRecorderRpcStatus pbsDataRecorderRpcFactoryUpdate_1(PbsDataRecorderRpcFullUpdateSet input)
           throws OncRpcException, IOException {
        PbsDataRecorderRpcStatus result = new PbsDataRecorderRpcStatus();
        client.call(DataRecorder_v1_46.pbsDataRecorderRpcFactoryUpdate_1, DataRecorder_v1_46.RPC_VERSION_PBS, input, result);
        return result;
    }

}
// End of DataRecorderClient.java
