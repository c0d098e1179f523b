/*
 * Reply body for reading the SGCU and RCU offsets: a status followed by the offset pair, in XDR.
 * Encode and decode use the same field order.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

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

    @Override
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException {
        // Both fields are dereferenced here, so a handler must set status and offsets before the
        // dispatcher replies with this object.
        rpcStatus.xdrEncode(xdr);
        sgcuRcuOffsets.xdrEncode(xdr);
    }

    @Override
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        // Fields are decoded in encode order. Because the offsets type holds two XDR floats, that
        // part of the reply is always 8 bytes and comes after the variable-length status.
        rpcStatus = new ScanningControllerRpcStatus(xdr);
        sgcuRcuOffsets = new ScanningControllerSgcuRcuOffsets(xdr);
    }

}
// End of ScanningControllerRpcSgcuRcuOffsets_out.java
