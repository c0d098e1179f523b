/*
 * Carries a one-byte success flag and a variable-length message in XDR form, encoded and decoded
 * in that order.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class PbsDataRecorderRpcStatus implements XdrAble {

    public PbsDataRecorderRpcStatus() {
    }

    public PbsDataRecorderRpcStatus(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        // XDR has no one-byte type, so the flag takes a 4-byte slot. The message follows as a
        // 4-byte length and its bytes padded to a multiple of four, so a 5-byte message gives 4 +
        // 4 + 8 = 16 bytes.
        xdr.xdrEncodeByte(success);
        xdr.xdrEncodeByteVector(message);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        success = xdr.xdrDecodeByte();
        message = xdr.xdrDecodeByteVector();
    }

    public byte success;
    public byte message[];
}
// End of PbsDataRecorderRpcStatus.java
