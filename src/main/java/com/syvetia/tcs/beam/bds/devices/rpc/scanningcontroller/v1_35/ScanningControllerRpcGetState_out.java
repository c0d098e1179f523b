/*
 * Carries the reply to a state query: rpcStatus, then four ints, beamlineSelected,
 * functionalState, operationalState and abnormalBeamDetectedState, encoded and decoded in that
 * same order.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerRpcGetState_out implements XdrAble {

    public ScanningControllerRpcGetState_out() {
    }

    public ScanningControllerRpcGetState_out(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        rpcStatus.xdrEncode(xdr);
        // The four ints add 16 bytes after rpcStatus and pass through without validation, so
        // swapping two of these lines in only one method would silently exchange their values on
        // the other side.
        xdr.xdrEncodeInt(beamlineSelected);
        xdr.xdrEncodeInt(functionalState);
        xdr.xdrEncodeInt(operationalState);
        xdr.xdrEncodeInt(abnormalBeamDetectedState);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        // Decoding replaces rpcStatus with a new object rather than filling the existing one, so
        // any reference to the old status held elsewhere keeps its old values.
        rpcStatus = new ScanningControllerRpcStatus(xdr);
        beamlineSelected = xdr.xdrDecodeInt();
        functionalState = xdr.xdrDecodeInt();
        operationalState = xdr.xdrDecodeInt();
        abnormalBeamDetectedState = xdr.xdrDecodeInt();
    }

    public ScanningControllerRpcStatus rpcStatus;
    public int beamlineSelected;
    public int functionalState;
    public int operationalState;
    public int abnormalBeamDetectedState;
}
// End of ScanningControllerRpcGetState_out.java
