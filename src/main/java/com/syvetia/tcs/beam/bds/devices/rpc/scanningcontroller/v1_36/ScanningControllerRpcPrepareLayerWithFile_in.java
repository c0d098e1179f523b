/*
 * Request arguments for the prepare-with-file call: two variable-length byte vectors, caller then
 * filename, read and written in XDR.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerRpcPrepareLayerWithFile_in implements XdrAble {
	public byte [] caller;
	public byte [] filename;

    public ScanningControllerRpcPrepareLayerWithFile_in() {
    }

    public ScanningControllerRpcPrepareLayerWithFile_in(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    @Override
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException {
        // Each array goes out as XDR variable-length opaque data: a four-byte length, then the
        // bytes padded to a multiple of four. For example, a 5-byte caller takes 4 + 8 = 12 bytes.
        xdr.xdrEncodeByteVector(caller);
        xdr.xdrEncodeByteVector(filename);
    }

    @Override
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        // The vectors are read back in the same order they were written. Swapping these two lines
        // would silently exchange caller and filename without any decode error.
        caller = xdr.xdrDecodeByteVector();
        filename = xdr.xdrDecodeByteVector();
    }

}
// End of ScanningControllerRpcPrepareLayerWithFile_in.java
