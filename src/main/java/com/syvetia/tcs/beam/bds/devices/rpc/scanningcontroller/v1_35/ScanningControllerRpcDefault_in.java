package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Argument of the procedures that take only the caller's identification bytes (start, cancel and
 * the clear procedures), sent as a length-prefixed XDR byte vector.
 */
public class ScanningControllerRpcDefault_in implements XdrAble {
    public byte[] caller;

    /**
     * Leaves caller null; set it before encoding.
     */
    public ScanningControllerRpcDefault_in() {
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        // Written as a four-byte length, the bytes, then padding to a multiple of four; for
        // example, 5 bytes take 12.
        xdr.xdrEncodeByteVector(caller);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        caller = xdr.xdrDecodeByteVector();
    }

}
// End of ScanningControllerRpcDefault_in.java
