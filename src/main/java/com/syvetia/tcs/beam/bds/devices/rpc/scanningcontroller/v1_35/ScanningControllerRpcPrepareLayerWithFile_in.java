/*
 * Holds the arguments of the prepare-with-file procedure: a caller and a filename, each an XDR
 * variable-length opaque byte vector, encoded and decoded in the same order. The server stub fills
 * it through retrieveCall before calling the prepare-with-file handler.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerRpcPrepareLayerWithFile_in implements XdrAble {
    public byte[] caller;
    public byte[] filename;

    public ScanningControllerRpcPrepareLayerWithFile_in() {
    }

    public ScanningControllerRpcPrepareLayerWithFile_in(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        // Each vector is written with its length first, so the receiver can tell where caller ends
        // and filename begins.
        xdr.xdrEncodeByteVector(caller);
        xdr.xdrEncodeByteVector(filename);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        // Caller has to be read first to match the order that xdrEncode writes.
        caller = xdr.xdrDecodeByteVector();
        filename = xdr.xdrDecodeByteVector();
    }

}
// End of ScanningControllerRpcPrepareLayerWithFile_in.java
