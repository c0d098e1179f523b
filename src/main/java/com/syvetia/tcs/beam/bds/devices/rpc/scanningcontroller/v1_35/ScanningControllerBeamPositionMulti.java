/*
 * Carries a fixed pair of ScanningControllerBeamPosition records as one XDR value, returned by the
 * client's last-spot-position query; at 12 bytes per position the pair takes 24 bytes, with no
 * count prefix.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Connects two ScanningControllerBeamPosition to one pair
 */
public class ScanningControllerBeamPositionMulti implements XdrAble {

	public ScanningControllerBeamPosition[] data;

	public ScanningControllerBeamPositionMulti() {
	}

	public ScanningControllerBeamPositionMulti(XdrDecodingStream xdr)
			throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	@Override
	public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException,
			IOException {
		// The count is fixed at two, so data must hold two non-null entries, and a third entry
		// would be left out without notice.
		int $size = 2;
		for (int $idx = 0; $idx < $size; $idx++) {
			data[$idx].xdrEncode(xdr);
		}
	}

	@Override
	public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException,
			IOException {
		int $size = 2;
		data = new ScanningControllerBeamPosition[$size];
		for (int $idx = 0; $idx < $size; $idx++) {
			data[$idx] = new ScanningControllerBeamPosition(xdr);
		}
	}
}
// End of ScanningControllerBeamPositionMulti.java
