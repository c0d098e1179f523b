/*
 * Status that several replies carry: a success byte and a message byte vector, written and read in
 * that order. The offsets and MD5 reply types encode it ahead of their payload, and the server
 * stub also returns it on its own for the command procedures.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerRpcStatus implements XdrAble {
    public byte success;
    public byte[] message;

    public ScanningControllerRpcStatus() {
    }

    public ScanningControllerRpcStatus(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        // Message must be non-null when encoding, since it is written as a length-prefixed vector.
        xdr.xdrEncodeByte(success);
        xdr.xdrEncodeByteVector(message);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        // The success byte is decoded before the message, matching xdrEncode.
        success = xdr.xdrDecodeByte();
        message = xdr.xdrDecodeByteVector();
    }

}
// End of ScanningControllerRpcStatus.java
