/*
 * Serializes X and Y channel offsets as two fixed XDR float vectors of 32 entries each, with no
 * length prefix, so the record is always 256 bytes: 32 × 4 bytes per axis.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerFcuOffsets implements XdrAble {

	public float[] xChannels;
	public float[] yChannels;

	public ScanningControllerFcuOffsets() {
	}

	public ScanningControllerFcuOffsets(XdrDecodingStream xdr)
			throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	@Override
	public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException,
			IOException {
		// Each array must hold exactly 32 floats; the library throws IllegalArgumentException for
		// any other length when encoding.
		xdr.xdrEncodeFloatFixedVector(xChannels, 32);
		xdr.xdrEncodeFloatFixedVector(yChannels, 32);
	}

	@Override
	public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException,
			IOException {
		xChannels = xdr.xdrDecodeFloatFixedVector(32);
		yChannels = xdr.xdrDecodeFloatFixedVector(32);
	}
}
// End of ScanningControllerFcuOffsets.java
