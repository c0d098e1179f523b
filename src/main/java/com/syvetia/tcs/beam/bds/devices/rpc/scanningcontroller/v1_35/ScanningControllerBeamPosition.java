/*
 * Serializes one beam position as an XDR int layer id followed by the X and Y floats in
 * millimetres, each taking 4 bytes, so a position is 12 bytes on the wire.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerBeamPosition implements XdrAble {

	/**
	 * Layer identifier
	 */
	public int layerId;
	/**
	 * Beam position in X [mm]
	 */
	public float x;
	/**
	 * Beam position in Y [mm]
	 */
	public float y;

	public ScanningControllerBeamPosition() {
	}

	public ScanningControllerBeamPosition(XdrDecodingStream xdr)
			throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	@Override
	public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException,
			IOException {
		xdr.xdrEncodeInt(layerId);
		xdr.xdrEncodeFloat(x);
		xdr.xdrEncodeFloat(y);
	}

	@Override
	public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException,
			IOException {
		// Fields are read in the same order xdrEncode writes them; reordering either side would
		// shift every later value.
		layerId = xdr.xdrDecodeInt();
		x = xdr.xdrDecodeFloat();
		y = xdr.xdrDecodeFloat();
	}
}
// End of ScanningControllerBeamPosition.java
