/*
 * Client stub for the scanning controller's ONC RPC program. Each method builds an argument
 * object, creates an empty result object and passes both to the inherited client with a procedure
 * number and version 1, then returns the result filled in from the reply. Calls that take no data
 * use the shared XdrVoid instance, and single numbers are wrapped in XdrInt or XdrFloat, so every
 * call takes the same XdrAble encode and decode path. Calls run synchronously and surface library
 * failures as OncRpcException or IOException. Nothing is retried or checked here, so any status in
 * the result is left to the caller.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;
import java.net.InetAddress;

import org.acplt.oncrpc.OncRpcClient;
import org.acplt.oncrpc.OncRpcClientStub;
import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrFloat;
import org.acplt.oncrpc.XdrInt;
import org.acplt.oncrpc.XdrString;
import org.acplt.oncrpc.XdrVoid;

public class ScanningControllerClient extends OncRpcClientStub {
    /**
     * Uses the fixed program number and version 1, and port 0 makes the library ask the portmapper
     * on host for the port.
     */
    public ScanningControllerClient(InetAddress host, int protocol)
           throws OncRpcException, IOException {
        super(host, 55555555, 1, 0, protocol);
    }

    /**
     * Same program and version, but connects to the given port, and passing 0 falls back to the
     * portmapper lookup.
     */
    public ScanningControllerClient(InetAddress host, int port, int protocol)
           throws OncRpcException, IOException {
        super(host, 55555555, 1, port, protocol);
    }

    /**
     * Wraps an OncRpcClient that is already built, which then fixes the host, program, version and
     * transport.
     */
    public ScanningControllerClient(OncRpcClient client) throws OncRpcException, IOException {
        super(client);
    }

    /**
     * Lets the caller choose the program and version, with port 0 so that the portmapper supplies
     * the port.
     */
    public ScanningControllerClient(InetAddress host, int program, int version, int protocol)
           throws OncRpcException, IOException {
        super(host, program, version, 0, protocol);
    }

    public ScanningControllerClient(InetAddress host, int program, int version, int port, int protocol)
           throws OncRpcException, IOException {
        super(host, program, version, port, protocol);
    }

    /**
     * Procedure 1 sends the prepare-layer input and decodes the reply into a
     * ScanningControllerRpcStatusMD5. The numbers passed to call must match the server's table,
     * because a different number reaches a different procedure.
     */
    public ScanningControllerRpcStatusMD5 scanningControllerRpcPrepare_1(ScanningControllerRpcPrepareLayer_in arg1)
           throws OncRpcException, IOException {
        ScanningControllerRpcStatusMD5 result$ = new ScanningControllerRpcStatusMD5();
        client.call(1, 1, arg1, result$);
        return result$;
    }

    /**
     * Procedure 2 takes the with-file variant of the prepare input but has the same reply type as
     * procedure 1.
     */
    public ScanningControllerRpcStatusMD5 scanningControllerRpcPrepareWithFile_1(ScanningControllerRpcPrepareLayerWithFile_in arg1)
           throws OncRpcException, IOException {
        ScanningControllerRpcStatusMD5 result$ = new ScanningControllerRpcStatusMD5();
        client.call(2, 1, arg1, result$);
        return result$;
    }

    /**
     * Procedures 3, 4, 7 and 8 all take the same default input type and return a plain status, so
     * only the procedure number tells them apart on the wire.
     */
    public ScanningControllerRpcStatus scanningControllerRpcStart_1(ScanningControllerRpcDefault_in arg1)
           throws OncRpcException, IOException {
        ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
        client.call(3, 1, arg1, result$);
        return result$;
    }

    public ScanningControllerRpcStatus scanningControllerRpcCancel_1(ScanningControllerRpcDefault_in arg1)
           throws OncRpcException, IOException {
        ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
        client.call(4, 1, arg1, result$);
        return result$;
    }

    /**
     * Passes XDR_VOID because the procedure takes no arguments, and the void encoder writes no
     * bytes, so the request holds only the RPC header.
     */
    public ScanningControllerRpcGetState_out scanningControllerRpcGetState_1()
           throws OncRpcException, IOException {
        XdrVoid args$ = XdrVoid.XDR_VOID;
        ScanningControllerRpcGetState_out result$ = new ScanningControllerRpcGetState_out();
        client.call(5, 1, args$, result$);
        return result$;
    }

    public ScanningControllerRpcGetFailureCause_out scanningControllerRpcGetFailureCause_1()
           throws OncRpcException, IOException {
        XdrVoid args$ = XdrVoid.XDR_VOID;
        ScanningControllerRpcGetFailureCause_out result$ = new ScanningControllerRpcGetFailureCause_out();
        client.call(6, 1, args$, result$);
        return result$;
    }

    public ScanningControllerRpcStatus scanningControllerClearOperationalState_1(ScanningControllerRpcDefault_in arg1)
           throws OncRpcException, IOException {
        ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
        client.call(7, 1, arg1, result$);
        return result$;
    }

    public ScanningControllerRpcStatus scanningControllerClearAbnormalBeamDetectedState_1(ScanningControllerRpcDefault_in arg1)
           throws OncRpcException, IOException {
        ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
        client.call(8, 1, arg1, result$);
        return result$;
    }

    /**
     * The float is wrapped in XdrFloat so the library can encode it as a 4-byte XDR float for
     * procedure 9.
     */
    public ScanningControllerRpcStatus scanningControllerSetIntegrationPeriod_1(float arg1)
           throws OncRpcException, IOException {
        XdrFloat args$ = new XdrFloat(arg1);
        ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
        client.call(9, 1, args$, result$);
        return result$;
    }

    /**
     * The reply is decoded by ScanningControllerBeamPositionMulti, which always reads exactly two
     * positions, so the server must send two.
     */
    public ScanningControllerBeamPositionMulti scanningControllerGetLastSpotPosition_1()
           throws OncRpcException, IOException {
        XdrVoid args$ = XdrVoid.XDR_VOID;
        ScanningControllerBeamPositionMulti result$ = new ScanningControllerBeamPositionMulti();
        client.call(10, 1, args$, result$);
        return result$;
    }

    /**
     * This reply is likewise decoded as exactly two ScanningControllerBeamData entries.
     */
    public ScanningControllerBeamDataMulti scanningControllerGetLastElementSpotData_1()
           throws OncRpcException, IOException {
        XdrVoid args$ = XdrVoid.XDR_VOID;
        ScanningControllerBeamDataMulti result$ = new ScanningControllerBeamDataMulti();
        client.call(11, 1, args$, result$);
        return result$;
    }

    public ScanningControllerBeamDataAtNozzleEntranceMulti scanningControllerGetLastSpotDataAtNozzleEntrance_1()
           throws OncRpcException, IOException {
        XdrVoid args$ = XdrVoid.XDR_VOID;
        ScanningControllerBeamDataAtNozzleEntranceMulti result$ = new ScanningControllerBeamDataAtNozzleEntranceMulti();
        client.call(12, 1, args$, result$);
        return result$;
    }

    /**
     * Procedures 13 and 18 each take a single int, which is wrapped in XdrInt and sent as 4 bytes.
     */
    public ScanningControllerRpcStatus scanningControllerWriteOffsets_1(int arg1)
           throws OncRpcException, IOException {
        XdrInt args$ = new XdrInt(arg1);
        ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
        client.call(13, 1, args$, result$);
        return result$;
    }

    /**
     * Procedures 14 to 16 take no arguments, and each decodes into its own offsets reply type.
     */
    public ScanningControllerRpcFcuOffsets_out scanningControllerReadFcuOffsets_1()
           throws OncRpcException, IOException {
        XdrVoid args$ = XdrVoid.XDR_VOID;
        ScanningControllerRpcFcuOffsets_out result$ = new ScanningControllerRpcFcuOffsets_out();
        client.call(14, 1, args$, result$);
        return result$;
    }

    public ScanningControllerRpcNecuOffsets_out scanningControllerReadNecuOffsets_1()
           throws OncRpcException, IOException {
        XdrVoid args$ = XdrVoid.XDR_VOID;
        ScanningControllerRpcNecuOffsets_out result$ = new ScanningControllerRpcNecuOffsets_out();
        client.call(15, 1, args$, result$);
        return result$;
    }

    public ScanningControllerRpcSgcuRcuOffsets_out scanningControllerReadSgcuRcuOffsets_1()
           throws OncRpcException, IOException {
        XdrVoid args$ = XdrVoid.XDR_VOID;
        ScanningControllerRpcSgcuRcuOffsets_out result$ = new ScanningControllerRpcSgcuRcuOffsets_out();
        client.call(16, 1, args$, result$);
        return result$;
    }

    public ScanningControllerRpcStatus scanningControllerWriteCalibrationFile_1()
           throws OncRpcException, IOException {
        XdrVoid args$ = XdrVoid.XDR_VOID;
        ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
        client.call(17, 1, args$, result$);
        return result$;
    }

    public ScanningControllerRpcStatus scanningControllerSelectBeamline_1(int arg1)
           throws OncRpcException, IOException {
        XdrInt args$ = new XdrInt(arg1);
        ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
        client.call(18, 1, args$, result$);
        return result$;
    }

    public ScanningControllerRpcStatus scanningControllerShutdown_1()
           throws OncRpcException, IOException {
        XdrVoid args$ = XdrVoid.XDR_VOID;
        ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
        client.call(19, 1, args$, result$);
        return result$;
    }

    public ScanningControllerRpcStatus scanningControllerResetFilterAccumulators_1()
           throws OncRpcException, IOException {
        XdrVoid args$ = XdrVoid.XDR_VOID;
        ScanningControllerRpcStatus result$ = new ScanningControllerRpcStatus();
        client.call(20, 1, args$, result$);
        return result$;
    }

    /**
     * Procedure 50 replies with an XDR string, which is unwrapped so callers get a Java String
     * rather than the XdrString holder.
     */
    public String getVersion_1()
           throws OncRpcException, IOException {
        XdrVoid args$ = XdrVoid.XDR_VOID;
        XdrString result$ = new XdrString();
        client.call(50, 1, args$, result$);
        return result$.stringValue();
    }

    /**
     * Procedure 100 lies outside the 1 to 20 range and 50, and it takes no arguments.
     */
    public ScanningControllerRpcGetFullA500State_out scanningControllerRpcGetFullA500State_1()
           throws OncRpcException, IOException {
        XdrVoid args$ = XdrVoid.XDR_VOID;
        ScanningControllerRpcGetFullA500State_out result$ = new ScanningControllerRpcGetFullA500State_out();
        client.call(100, 1, args$, result$);
        return result$;
    }

}
// End of ScanningControllerClient.java
