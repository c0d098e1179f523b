/*
 * Result status returned on its own by several calls and nested at the front of larger reply
 * types: a one-byte success flag and a message byte vector, in XDR.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerRpcStatus implements XdrAble {
	public byte success;
	public byte [] message;

    public ScanningControllerRpcStatus() {
    }

    public ScanningControllerRpcStatus(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    @Override
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException {
        // XDR has no one-byte unit, so the flag takes a full four-byte word. With a 3-byte
        // message, the vector adds 4 + 4 = 8 bytes, giving 12 bytes in all.
        xdr.xdrEncodeByte(success);
        xdr.xdrEncodeByteVector(message);
    }

    @Override
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        // The flag is read first, matching the encoder, so that the message length word is found
        // at the right offset.
        success = xdr.xdrDecodeByte();
        message = xdr.xdrDecodeByteVector();
    }

}
// End of ScanningControllerRpcStatus.java
