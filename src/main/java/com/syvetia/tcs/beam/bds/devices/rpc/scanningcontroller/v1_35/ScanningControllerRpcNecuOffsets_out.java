/*
 * Carries the reply of the read-NECU-offsets procedure: a call status followed by the offsets,
 * written and read over XDR in that same order. The server stub sends it back as the reply, and
 * the stream constructor rebuilds both parts from an incoming message.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerRpcNecuOffsets_out implements XdrAble {
    public ScanningControllerRpcStatus rpcStatus;
    public ScanningControllerNecuOffsets necuOffsets;

    public ScanningControllerRpcNecuOffsets_out() {
    }

    public ScanningControllerRpcNecuOffsets_out(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        // Both fields must be set before encoding, because each is dereferenced here; a null one
        // throws NullPointerException before anything is written.
        rpcStatus.xdrEncode(xdr);
        necuOffsets.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        // Decoding must mirror xdrEncode with the status first, or the offsets would be read from
        // the status bytes.
        rpcStatus = new ScanningControllerRpcStatus(xdr);
        necuOffsets = new ScanningControllerNecuOffsets(xdr);
    }

}
// End of ScanningControllerRpcNecuOffsets_out.java
