/*
 * Wraps a reply made of rpcStatus followed by fcuOffsets, and each part is encoded and decoded by
 * its own type in that fixed order. Decoding builds fresh objects for both parts. Encoding needs
 * both set, because a default-constructed instance holds nulls and would throw a
 * NullPointerException.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerRpcFcuOffsets_out implements XdrAble {

    public ScanningControllerRpcFcuOffsets_out() {
    }

    public ScanningControllerRpcFcuOffsets_out(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        rpcStatus.xdrEncode(xdr);
        fcuOffsets.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        rpcStatus = new ScanningControllerRpcStatus(xdr);
        fcuOffsets = new ScanningControllerFcuOffsets(xdr);
    }

    public ScanningControllerRpcStatus rpcStatus;
    public ScanningControllerFcuOffsets fcuOffsets;
}
// End of ScanningControllerRpcFcuOffsets_out.java
