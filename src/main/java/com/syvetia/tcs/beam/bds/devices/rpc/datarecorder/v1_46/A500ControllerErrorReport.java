/*
 * Sends a controller error report as an XDR discriminated union. An int scan state goes first and
 * selects which of the two report bodies follows it. Decoding reads the state and then builds only
 * the matching body, leaving the other field as it was.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class A500ControllerErrorReport  implements XdrAble {
    public int scanState;
    public A500ControllerScanErrorReport scanErrorReport;
    public A500ControllerNonScanErrorReport nonScanErrorReport;

    public A500ControllerErrorReport() {
    }

    public A500ControllerErrorReport(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException {
        xdr.xdrEncodeInt(scanState);
        // Only the report that matches scanState is written, and it must be non-null; the other
        // report may stay null. For example, scanState 1 writes nonScanErrorReport right after the
        // int.
        switch ( scanState ) {
        case A500ControllerScanState.SC_CTRL_RPC_SCAN_STATE:
            scanErrorReport.xdrEncode(xdr);
            break;
        case A500ControllerScanState.SC_CTRL_RPC_NON_SCAN_STATE:
            nonScanErrorReport.xdrEncode(xdr);
            break;
        default:
            break;
        }
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        scanState = xdr.xdrDecodeInt();
        switch ( scanState ) {
        case A500ControllerScanState.SC_CTRL_RPC_SCAN_STATE:
            scanErrorReport = new A500ControllerScanErrorReport(xdr);
            break;
        case A500ControllerScanState.SC_CTRL_RPC_NON_SCAN_STATE:
            nonScanErrorReport = new A500ControllerNonScanErrorReport(xdr);
            break;
        // Any other state value decodes as the bare int with no body. Both report fields keep
        // their earlier values.
        default:
            break;
        }
    }

}
// End of A500ControllerErrorReport.java
