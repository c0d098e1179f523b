/*
 * Client-side proxy for the data recorder eye ONC/RPC program. Each call method wraps one
 * procedure number from DataRecorderEye_v1_10: it sends the argument object, or XDR void when
 * there is none, decodes the reply into a freshly created object and returns it. The constructors
 * only choose host, port, transport protocol and, optionally, the program and version numbers;
 * connection handling stays in the OncRpcClientStub base and its client field. A transport or
 * RPC-level failure surfaces as OncRpcException or IOException. The application outcome comes back
 * inside the returned EyeDataRecorderRpcStatus.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10;

import java.io.IOException;
import java.net.InetAddress;

import org.acplt.oncrpc.OncRpcClient;
import org.acplt.oncrpc.OncRpcClientStub;
import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrInt;
import org.acplt.oncrpc.XdrVoid;

public class DataRecorderClient
       extends OncRpcClientStub {

    /**
     * Passes port 0 to the base, so the library looks the port up through the host's portmapper
     * instead of using a fixed one.
     */
    public DataRecorderClient(InetAddress host, int protocol)
           throws OncRpcException, IOException {
        super(host, DataRecorderEye_v1_10.RPC_PROGRAM_EYE, DataRecorderEye_v1_10.RPC_VERSION_EYE, 0, protocol);
    }

    /**
     * A nonzero port skips the portmapper lookup and connects directly to that port.
     */
    public DataRecorderClient(InetAddress host, int port, int protocol)
           throws OncRpcException, IOException {
        super(host, DataRecorderEye_v1_10.RPC_PROGRAM_EYE, DataRecorderEye_v1_10.RPC_VERSION_EYE, port, protocol);
    }

    /**
     * Reuses an already built OncRpcClient instead of opening a new connection.
     */
    public DataRecorderClient(OncRpcClient client)
           throws OncRpcException, IOException {
        super(client);
    }

    /**
     * Lets the caller supply program and version numbers instead of the eye constants, with the
     * port again left to the portmapper.
     */
    public DataRecorderClient(InetAddress host, int program, int version,
                              int protocol)
           throws OncRpcException, IOException {
        super(host, program, version, 0, protocol);
    }

    public DataRecorderClient(InetAddress host, int program, int version,
                              int port, int protocol)
           throws OncRpcException, IOException {
        super(host, program, version, port, protocol);
    }

    /**
     * Sends a current-data update (procedure 2) and waits for the decoded reply. Every nested part
     * of x_1 is encoded, so x_1 must be fully populated before the call.
     */
    public com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus eyeDataRecorderRpcUpdate_1(com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcCurrentData x_1)
           throws OncRpcException, IOException {
        com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus result_1;
        result_1 = new com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus();
        // The version named in each call is RPC_VERSION_EYE, which is 1. The library decodes the
        // reply into result_1, and that object is then returned.
        client.call(DataRecorderEye_v1_10.eyeDataRecorderRpcUpdate_1, DataRecorderEye_v1_10.RPC_VERSION_EYE, x_1,
                    result_1);
        return result_1;
    }

    /**
     * Selects a beam (procedure 10). The argument carries identifiers plus nested irradiation and
     * dose-conversion data.
     */
    public com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus eyeDataRecorderRpcSelectBeam_1(com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcBeamInfo x_1)
           throws OncRpcException, IOException {
        com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus result_1;
        result_1 = new com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus();
        client.call(DataRecorderEye_v1_10.eyeDataRecorderRpcSelectBeam_1, DataRecorderEye_v1_10.RPC_VERSION_EYE, x_1,
                    result_1);
        return result_1;
    }

    /**
     * Unselects a beam (procedure 11). No argument bytes are sent, because XdrVoid encodes
     * nothing.
     */
    public com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus eyeDataRecorderRpcUnselectBeam_1()
           throws OncRpcException, IOException {
        XdrVoid x_1 = XdrVoid.XDR_VOID;
        com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus result_1;
        result_1 = new com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus();
        client.call(DataRecorderEye_v1_10.eyeDataRecorderRpcUnselectBeam_1, DataRecorderEye_v1_10.RPC_VERSION_EYE, x_1,
                    result_1);
        return result_1;
    }

    /**
     * Records an event (procedure 14), made of a timestamp and an info byte string.
     */
    public com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus eyeDataRecorderRpcRecordEvent_1(com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcEvent x_1)
           throws OncRpcException, IOException {
        com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus result_1;
        result_1 = new com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus();
        client.call(DataRecorderEye_v1_10.eyeDataRecorderRpcRecordEvent_1, DataRecorderEye_v1_10.RPC_VERSION_EYE, x_1,
                    result_1);
        return result_1;
    }

    /**
     * Queries procedure 50. The reply is a single XDR int, wrapped in XdrInt for decoding and
     * unwrapped on return.
     */
    public int getVersion_1()
           throws OncRpcException, IOException {
        XdrVoid x_1 = XdrVoid.XDR_VOID;
        XdrInt result_1;
        result_1 = new XdrInt();
        client.call(DataRecorderEye_v1_10.getVersion_1, DataRecorderEye_v1_10.RPC_VERSION_EYE, x_1, result_1);
        return result_1.intValue();
    }

}
// End of DataRecorderClient.java
