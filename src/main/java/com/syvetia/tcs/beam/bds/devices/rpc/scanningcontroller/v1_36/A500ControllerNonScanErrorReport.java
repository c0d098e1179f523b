/*
 * Carries a non-scan controller error as two XDR fields: an int error code and a float data value.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * A500 Scanning Controller Non Scan Error Report class
 * 
 */
public class A500ControllerNonScanErrorReport implements XdrAble {

	/**
	 * Generic Error (see A500ControllerErrorType interface)
	 */
	public int error;
	/**
	 * Generic Data (see A500ControllerErrorType interface)
	 */
	public float data;

	public A500ControllerNonScanErrorReport() {
	}

	public A500ControllerNonScanErrorReport(XdrDecodingStream xdr)
			throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException,
			IOException {
		// The order here must match xdrDecode: first error, then data. That is a 4-byte int and a
		// 4-byte float, 8 bytes in all.
		xdr.xdrEncodeInt(error);
		xdr.xdrEncodeFloat(data);
	}

	public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException,
			IOException {
		error = xdr.xdrDecodeInt();
		data = xdr.xdrDecodeFloat();
	}

}
