/*
 * Carries a failure-cause reply: rpcStatus, a variable-length failureCause byte vector, then one
 * gateway report and four controller reports, in a fixed wire order that xdrEncode and xdrDecode
 * share. Each nested report is read by its own decoding constructor, so the stream advances
 * through them one after another.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerRpcGetFailureCause_out implements XdrAble {

    public ScanningControllerRpcGetFailureCause_out() {
    }

    public ScanningControllerRpcGetFailureCause_out(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        rpcStatus.xdrEncode(xdr);
        // As XDR variable-length opaque data, the vector is sent as a 4-byte length, then the
        // bytes, then padding up to a multiple of four; a 5-byte cause therefore takes 4 + 5 + 3 =
        // 12 bytes.
        xdr.xdrEncodeByteVector(failureCause);
        gatewayErrorReport.xdrEncode(xdr);
        sgcuErrorReport.xdrEncode(xdr);
        rcuErrorReport.xdrEncode(xdr);
        fcuErrorReport.xdrEncode(xdr);
        necuErrorReport.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        rpcStatus = new ScanningControllerRpcStatus(xdr);
        failureCause = xdr.xdrDecodeByteVector();
        gatewayErrorReport = new ScanningControllerErrorReport(xdr);
        sgcuErrorReport = new A500ControllerErrorReport(xdr);
        rcuErrorReport = new A500ControllerErrorReport(xdr);
        fcuErrorReport = new A500ControllerErrorReport(xdr);
        necuErrorReport = new A500ControllerErrorReport(xdr);
    }

    public ScanningControllerRpcStatus rpcStatus;
    public byte[] failureCause;
    public ScanningControllerErrorReport gatewayErrorReport;
    public A500ControllerErrorReport sgcuErrorReport;
    public A500ControllerErrorReport rcuErrorReport;
    public A500ControllerErrorReport fcuErrorReport;
    public A500ControllerErrorReport necuErrorReport;
}
// End of ScanningControllerRpcGetFailureCause_out.java
