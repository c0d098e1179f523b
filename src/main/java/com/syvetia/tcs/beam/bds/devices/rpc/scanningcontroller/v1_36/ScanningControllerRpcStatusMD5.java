/*
 * Reply for both prepare calls: a status followed by a fixed block of four ints named md5, in XDR.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerRpcStatusMD5 implements XdrAble {
	public ScanningControllerRpcStatus rpcStatus;
	public int [] md5;

    public ScanningControllerRpcStatusMD5() {
    }

    public ScanningControllerRpcStatusMD5(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    @Override
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException {
        rpcStatus.xdrEncode(xdr);
        // A fixed-length vector carries no length prefix, so exactly four ints (16 bytes) follow
        // the status. The array must hold four elements to match what the decoder reads.
        xdr.xdrEncodeIntFixedVector(md5, 4);
    }

    @Override
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        rpcStatus = new ScanningControllerRpcStatus(xdr);
        // No count is on the wire, so decoding always takes exactly four ints after the status and
        // returns a new array.
        md5 = xdr.xdrDecodeIntFixedVector(4);
    }

}
// End of ScanningControllerRpcStatusMD5.java
