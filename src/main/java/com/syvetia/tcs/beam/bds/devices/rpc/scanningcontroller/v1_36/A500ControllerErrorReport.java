/*
 * Holds a scanning controller error report as an XDR discriminated union. The int scanState is
 * written first, and then either the scan or the non-scan report follows. Encoding and decoding
 * both use scanState to choose which nested report goes on the stream.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * A500 Scanning Controller Error Report class
 * 
 */
public class A500ControllerErrorReport implements XdrAble {

	/**
	 * Scan State of Controller (see A500ControllerScanState)
	 */
	public int scanState;

	/**
	 * Affected Parameters
	 */
	public A500ControllerScanErrorReport scanErrorReport;
	/**
	 * Only filled when scanState is the non-scan state. Decoding into a reused object leaves the
	 * other branch's field as it was, so only the report that matches scanState is current.
	 */
	public A500ControllerNonScanErrorReport nonScanErrorReport;

	public A500ControllerErrorReport() {
	}

	public A500ControllerErrorReport(XdrDecodingStream xdr)
			throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException,
			IOException {
		// scan state
		xdr.xdrEncodeInt(scanState);

		// For any other scanState, only the int is written. The report for the chosen branch must
		// be non-null, or encoding throws a NullPointerException.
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

	public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException,
			IOException {
		scanState = xdr.xdrDecodeInt();

		switch (scanState) {
		case A500ControllerScanState.SC_CTRL_RPC_SCAN_STATE:
			scanErrorReport = new A500ControllerScanErrorReport(xdr);
			break;

		case A500ControllerScanState.SC_CTRL_RPC_NON_SCAN_STATE:
			nonScanErrorReport = new A500ControllerNonScanErrorReport(xdr);
			break;

		default:
			break;
		}
	}

}
