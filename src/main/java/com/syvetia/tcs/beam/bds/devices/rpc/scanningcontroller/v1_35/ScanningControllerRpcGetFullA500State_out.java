/*
 * Carries the reply to a full state query: rpcStatus, then five ints, state followed by the sgcu,
 * rcu, fcu and necu states, in the order both methods share.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerRpcGetFullA500State_out implements XdrAble {

    public ScanningControllerRpcGetFullA500State_out() {
    }

    public ScanningControllerRpcGetFullA500State_out(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        rpcStatus.xdrEncode(xdr);
        // Each state is a raw 4-byte int with no range check, so an unknown code from the peer
        // arrives unchanged; after rpcStatus, the five ints take 20 bytes.
        xdr.xdrEncodeInt(state);
        xdr.xdrEncodeInt(sgcuState);
        xdr.xdrEncodeInt(rcuState);
        xdr.xdrEncodeInt(fcuState);
        xdr.xdrEncodeInt(necuState);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        rpcStatus = new ScanningControllerRpcStatus(xdr);
        state = xdr.xdrDecodeInt();
        sgcuState = xdr.xdrDecodeInt();
        rcuState = xdr.xdrDecodeInt();
        fcuState = xdr.xdrDecodeInt();
        necuState = xdr.xdrDecodeInt();
    }

    public ScanningControllerRpcStatus rpcStatus;
    public int state;
    public int sgcuState;
    public int rcuState;
    public int fcuState;
    public int necuState;
}
// End of ScanningControllerRpcGetFullA500State_out.java
