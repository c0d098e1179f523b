/*
 * Holds the error report used in the non-scan state: an int error code, then one float, written
 * and read in that order as XDR.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class A500ControllerNonScanErrorReport  implements XdrAble {
    public int error;
    public float data;

    public A500ControllerNonScanErrorReport() {
    }

    public A500ControllerNonScanErrorReport(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException {
        xdr.xdrEncodeInt(error);
        xdr.xdrEncodeFloat(data);
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        // Must match the order in xdrEncode: the int comes before the float, eight bytes in all.
        error = xdr.xdrDecodeInt();
        data = xdr.xdrDecodeFloat();
    }

}
// End of A500ControllerNonScanErrorReport.java
