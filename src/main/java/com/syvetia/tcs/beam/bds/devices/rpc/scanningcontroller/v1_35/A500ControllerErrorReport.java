/*
 * Encodes and decodes an XDR discriminated union. scanState goes first as a 4-byte int and picks
 * the body that follows: state 0 carries the 28-byte scan report and state 1 the 8-byte non-scan
 * report, so a non-scan report is 4 + 8 = 12 bytes in all.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class A500ControllerErrorReport implements XdrAble {
    public int scanState;
    public A500ControllerScanErrorReport scanErrorReport;
    public A500ControllerNonScanErrorReport nonScanErrorReport;

    /**
     * Leaves scanState at 0, which selects the scan arm, so scanErrorReport must be set before
     * xdrEncode is called.
     */
    public A500ControllerErrorReport() {
    }

    public A500ControllerErrorReport(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        xdr.xdrEncodeInt(scanState);
        switch (scanState) {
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
        switch (scanState) {
            case A500ControllerScanState.SC_CTRL_RPC_SCAN_STATE:
                scanErrorReport = new A500ControllerScanErrorReport(xdr);
                break;
            case A500ControllerScanState.SC_CTRL_RPC_NON_SCAN_STATE:
                nonScanErrorReport = new A500ControllerNonScanErrorReport(xdr);
                break;
            // Any other state reads nothing more. Decoding never clears the arm it did not choose,
            // so a reused object keeps its earlier report in that field.
            default:
                break;
        }
    }
}
