/*
 * Carries a fixed pair of ScanningControllerBeamData records as one XDR value: the two are written
 * and read back to back, with no count on the wire.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Connects two ScanningControllerBeamData to one pair
 */
public class ScanningControllerBeamDataMulti implements XdrAble {

	public ScanningControllerBeamData[] data;

	public ScanningControllerBeamDataMulti() {
	}

	public ScanningControllerBeamDataMulti(XdrDecodingStream xdr)
			throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	@Override
	public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException,
			IOException {
		// Two is fixed here and not taken from data.length, so data must hold at least two
		// non-null entries; any extra entries are never sent.
		int $size = 2;
		for (int $idx = 0; $idx < $size; $idx++) {
			data[$idx].xdrEncode(xdr);
		}
	}

	@Override
	public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException,
			IOException {
		int $size = 2;
		data = new ScanningControllerBeamData[$size];
		for (int $idx = 0; $idx < $size; $idx++) {
			data[$idx] = new ScanningControllerBeamData(xdr);
		}
	}
}
// End of ScanningControllerBeamDataMulti.java
