/*
 * Carries the reply of the read-SGCU/RCU-offsets procedure: a call status followed by the pair of
 * float offsets, encoded and decoded in that order. The server stub returns it as the reply, and
 * the stream constructor rebuilds both parts from a message.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerRpcSgcuRcuOffsets_out implements XdrAble {
    public ScanningControllerRpcStatus rpcStatus;
    public ScanningControllerSgcuRcuOffsets sgcuRcuOffsets;

    public ScanningControllerRpcSgcuRcuOffsets_out() {
    }

    public ScanningControllerRpcSgcuRcuOffsets_out(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        // Both fields must be non-null; the status goes out first, then the two offsets as eight
        // bytes of floats.
        rpcStatus.xdrEncode(xdr);
        sgcuRcuOffsets.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        // Decoding follows the encode order, so the offsets are read only after the whole status.
        rpcStatus = new ScanningControllerRpcStatus(xdr);
        sgcuRcuOffsets = new ScanningControllerSgcuRcuOffsets(xdr);
    }

}
// End of ScanningControllerRpcSgcuRcuOffsets_out.java
