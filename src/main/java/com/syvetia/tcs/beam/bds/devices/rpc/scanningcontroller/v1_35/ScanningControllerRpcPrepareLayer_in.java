/*
 * Holds the arguments of the prepare procedure: a caller byte vector followed by a layer object
 * that encodes itself, read back in the same order. The server stub fills it through retrieveCall
 * and passes it to the prepare handler.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerRpcPrepareLayer_in implements XdrAble {
    public byte[] caller;
    public ScanningControllerPbsLayer layer;

    public ScanningControllerRpcPrepareLayer_in() {
    }

    public ScanningControllerRpcPrepareLayer_in(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        xdr.xdrEncodeByteVector(caller);
        // Layer must be non-null here; its own encoder writes the rest of the message after the
        // caller bytes.
        layer.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        caller = xdr.xdrDecodeByteVector();
        // The layer's stream constructor reads its fields straight from the stream, so it has to
        // come after the caller vector.
        layer = new ScanningControllerPbsLayer(xdr);
    }

}
// End of ScanningControllerRpcPrepareLayer_in.java
