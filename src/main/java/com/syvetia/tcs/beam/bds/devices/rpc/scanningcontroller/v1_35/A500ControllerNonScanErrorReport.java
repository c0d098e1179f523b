/*
 * Encodes and decodes a two-field XDR record: the int error, then the float data. Each takes four
 * bytes, so one record is eight bytes.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/** Represents the A500ControllerNonScanErrorReport structure */
public class A500ControllerNonScanErrorReport implements XdrAble {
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

    /**
     * Fields must be read in the order xdrEncode writes them; reading them the other way round
     * would take the float's bits as the error code.
     */
    public void xdrDecode(XdrDecodingStream xdr)
      throws OncRpcException, IOException {
        error = xdr.xdrDecodeInt();
        data = xdr.xdrDecodeFloat();
    }


}
// End of A500ControllerNonScanErrorReport.java
