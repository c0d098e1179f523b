/*
 * Holds three int codes, an error, a controller and a return code, as an XDR record.
 * ScanningControllerFailureCause decodes one of these for its gateway report.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerErrorReport implements XdrAble {

    public ScanningControllerErrorReport() {
    }

    public ScanningControllerErrorReport(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        // Three 4-byte ints, 12 bytes in all. Values pass through unchecked, so an error value
        // need not match any constant in ScanningControllerErrorType.
        xdr.xdrEncodeInt(error);
        xdr.xdrEncodeInt(controller);
        xdr.xdrEncodeInt(returnCode);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        error = xdr.xdrDecodeInt();
        controller = xdr.xdrDecodeInt();
        returnCode = xdr.xdrDecodeInt();
    }

    public int error;
    public int controller;
    public int returnCode;
}
// End of ScanningControllerErrorReport.java
