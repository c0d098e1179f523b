/*
 * Reply of both prepare procedures: a call status followed by an MD5 value held as four ints. The
 * status encodes through its own type, and the digest is a fixed vector that carries no length on
 * the wire.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerRpcStatusMD5 implements XdrAble {
    public ScanningControllerRpcStatus rpcStatus;
    public int[] md5;

    public ScanningControllerRpcStatusMD5() {
    }

    public ScanningControllerRpcStatusMD5(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        rpcStatus.xdrEncode(xdr);
        // As a fixed-length vector of four ints with no length prefix, md5 has to be a
        // four-element array.
        xdr.xdrEncodeIntFixedVector(md5, 4);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        rpcStatus = new ScanningControllerRpcStatus(xdr);
        // Decoding reads exactly four ints, which is the same count xdrEncode writes.
        md5 = xdr.xdrDecodeIntFixedVector(4);
    }

}
// End of ScanningControllerRpcStatusMD5.java
