/*
 * Request arguments for the prepare call: a caller byte vector followed by a nested layer
 * structure, both in XDR.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerRpcPrepareLayer_in implements XdrAble {
	public byte [] caller;
	public ScanningControllerPbsLayer layer;

    public ScanningControllerRpcPrepareLayer_in() {
    }

    public ScanningControllerRpcPrepareLayer_in(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    @Override
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException {
        // Caller goes first on the wire. The layer then encodes itself, so its own field order
        // decides the rest of the message.
        xdr.xdrEncodeByteVector(caller);
        layer.xdrEncode(xdr);
    }

    @Override
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        caller = xdr.xdrDecodeByteVector();
        // The layer is rebuilt by its decoding constructor from whatever follows the caller
        // vector.
        layer = new ScanningControllerPbsLayer(xdr);
    }

}
// End of ScanningControllerRpcPrepareLayer_in.java
