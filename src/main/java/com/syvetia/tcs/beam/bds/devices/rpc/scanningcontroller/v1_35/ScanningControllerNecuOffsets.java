/*
 * Holds X and Y channel offsets with the same wire layout as the FCU offsets record: two fixed
 * 32-float XDR vectors, X first, 256 bytes with no length field.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerNecuOffsets implements XdrAble {

	public float[] xChannels;
	public float[] yChannels;

	public ScanningControllerNecuOffsets() {
	}

	public ScanningControllerNecuOffsets(XdrDecodingStream xdr)
			throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	@Override
	public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException,
			IOException {
		xdr.xdrEncodeFloatFixedVector(xChannels, 32);
		xdr.xdrEncodeFloatFixedVector(yChannels, 32);
	}

	@Override
	public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException,
			IOException {
		// Decoding always yields fresh 32-element arrays, read X before Y in the order xdrEncode
		// writes them.
		xChannels = xdr.xdrDecodeFloatFixedVector(32);
		yChannels = xdr.xdrDecodeFloatFixedVector(32);
	}
}
// End of ScanningControllerNecuOffsets.java
