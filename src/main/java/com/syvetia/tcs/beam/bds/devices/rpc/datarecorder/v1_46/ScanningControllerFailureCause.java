/*
 * Gathers a failure text, held as a byte vector, plus one gateway error report and four
 * A500ControllerErrorReport reports into one XDR record. xdrDecode builds each nested report by
 * passing the same stream to its decoding constructor. The nested records are therefore read in
 * the order they follow on the wire.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerFailureCause implements XdrAble {

    public ScanningControllerFailureCause() {
    }

    public ScanningControllerFailureCause(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        // The byte vector comes first, with its length prefix and padding, so where the gateway
        // report begins depends on the text length. Every report field must be non-null before
        // encoding, because each one is called directly.
        xdr.xdrEncodeByteVector(failureCause);
        gatewayErrorReport.xdrEncode(xdr);
        sgcuErrorReport.xdrEncode(xdr);
        rcuErrorReport.xdrEncode(xdr);
        fcuErrorReport.xdrEncode(xdr);
        necuErrorReport.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        failureCause = xdr.xdrDecodeByteVector();
        gatewayErrorReport = new ScanningControllerErrorReport(xdr);
        sgcuErrorReport = new A500ControllerErrorReport(xdr);
        rcuErrorReport = new A500ControllerErrorReport(xdr);
        fcuErrorReport = new A500ControllerErrorReport(xdr);
        necuErrorReport = new A500ControllerErrorReport(xdr);
    }

    public byte[] failureCause;

    /**
     * The errors encountered by the Gateway component of the Scanning
     * Controller.
     */
    public ScanningControllerErrorReport gatewayErrorReport;
    public A500ControllerErrorReport sgcuErrorReport;
    public A500ControllerErrorReport rcuErrorReport;
    public A500ControllerErrorReport fcuErrorReport;
    public A500ControllerErrorReport necuErrorReport;
}
// End of ScanningControllerFailureCause.java
