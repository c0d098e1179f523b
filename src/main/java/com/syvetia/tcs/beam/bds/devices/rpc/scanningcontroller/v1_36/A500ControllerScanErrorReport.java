package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * A500 Scanning Controller Scan Error Report class
 * 
 */
public class A500ControllerScanErrorReport implements XdrAble {

	/**
	 * Time Slice of Error
	 */
	public int timeSlice;
	/**
	 * Map Index at which Error occured
	 */
	public int mapIndex;
	/**
	 * Generic Error
	 */
	public int error;
	/**
	 * Threshold Type (see A500ControllerThresholdType interface)
	 */
	public int thresholdType;
	/**
	 * Affected Scanning Controller Measurement
	 */
	public float data;
	/**
	 * Minimum Threshold
	 */
	public float thresholdLow;
	/**
	 * Maximum Threshold
	 */
	public float thresholdHigh;

	/**
	 * All fields default to zero, so error is NONE and thresholdType is
	 * SC_CTRL_RPC_THRESHOLD_NONE.
	 */
	public A500ControllerScanErrorReport() {
	}

	public A500ControllerScanErrorReport(XdrDecodingStream xdr)
			throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException,
			IOException {
		// Fixed order of four ints then three floats, 28 bytes in all; xdrDecode reads the same
		// sequence, and any reordering desynchronises the rest of the enclosing report.
		xdr.xdrEncodeInt(timeSlice);
		xdr.xdrEncodeInt(mapIndex);
		xdr.xdrEncodeInt(error);
		xdr.xdrEncodeInt(thresholdType);
		xdr.xdrEncodeFloat(data);
		xdr.xdrEncodeFloat(thresholdLow);
		xdr.xdrEncodeFloat(thresholdHigh);
	}

	/**
	 * Decoding overwrites every field, so a reused instance keeps nothing from before.
	 */
	public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException,
			IOException {
		timeSlice = xdr.xdrDecodeInt();
		mapIndex = xdr.xdrDecodeInt();
		error = xdr.xdrDecodeInt();
		thresholdType = xdr.xdrDecodeInt();
		data = xdr.xdrDecodeFloat();
		thresholdLow = xdr.xdrDecodeFloat();
		thresholdHigh = xdr.xdrDecodeFloat();
	}

}
