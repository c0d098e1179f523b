/*
 * Pair of float offsets, SGCU then RCU, sent in XDR as the payload of the offsets-read reply.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerSgcuRcuOffsets implements XdrAble {
	public float sgcuOffset;
    public float rcuOffset;

    public ScanningControllerSgcuRcuOffsets() {
    }

    public ScanningControllerSgcuRcuOffsets(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    @Override
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException {
        // Each float is a four-byte IEEE single on the wire, so the pair always takes 8 bytes.
        // Swapping these lines would exchange the two values at the receiver.
        xdr.xdrEncodeFloat(sgcuOffset);
        xdr.xdrEncodeFloat(rcuOffset);
    }

    @Override
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        // Values are read in encoder order with no validation, so NaN or infinity are passed
        // through unchanged.
        sgcuOffset = xdr.xdrDecodeFloat();
        rcuOffset = xdr.xdrDecodeFloat();
    }

}
// End of ScanningControllerSgcuRcuOffsets.java
