/*
 * Pair of float offsets, SGCU then RCU, sent as two XDR floats. It is the payload of the SGCU/RCU
 * offsets reply and decodes straight from the stream in its constructor.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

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

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        // Each float takes four bytes on the wire, so the pair is eight bytes with no framing, and
        // only the order tells the two values apart.
        xdr.xdrEncodeFloat(sgcuOffset);
        xdr.xdrEncodeFloat(rcuOffset);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        // The fields are read in encode order; swapping these two lines would silently exchange
        // the offsets.
        sgcuOffset = xdr.xdrDecodeFloat();
        rcuOffset = xdr.xdrDecodeFloat();
    }

}
// End of ScanningControllerSgcuRcuOffsets.java
