/*
 * Serializes one error report as three XDR ints in the order error, controller, returnCode, 12
 * bytes in all; error takes values from ScanningControllerErrorType, and controller is a bitmap of
 * controller units.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerErrorReport implements XdrAble {

	/**
	 * See ScanningControllerErrorType for signatures
	 */
	public int error;
	/**
	 * Bitmap: MSB=SGCU 2, 1, 0=LSB
	 */
	public int controller;
	/**
	 * For erroneous sub functions when receiving/sending error occurs
	 */
	public int returnCode;

	public ScanningControllerErrorReport() {
	}

	public ScanningControllerErrorReport(XdrDecodingStream xdr)
			throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	@Override
	public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException,
			IOException {
		xdr.xdrEncodeInt(error);
		xdr.xdrEncodeInt(controller);
		xdr.xdrEncodeInt(returnCode);
	}

	@Override
	public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException,
			IOException {
		// Reads the three ints in the same order xdrEncode writes them; for example, a controller
		// value of 5 (binary 101) has bits 0 and 2 set in the bitmap.
		error = xdr.xdrDecodeInt();
		controller = xdr.xdrDecodeInt();
		returnCode = xdr.xdrDecodeInt();
	}
}
// End of ScanningControllerErrorReport.java
