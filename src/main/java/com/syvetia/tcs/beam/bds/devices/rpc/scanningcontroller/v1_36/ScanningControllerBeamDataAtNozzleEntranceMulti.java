/*
 * Wraps a fixed pair of nozzle-entrance beam data records as one XDR value. The two records are
 * written and read back to back, with no length prefix on the stream.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Beam Data At Nozzle Entrance Multi class
 * 
 */
public class ScanningControllerBeamDataAtNozzleEntranceMulti implements XdrAble {
	/**
	 * Beam Data At Nozzle Entrance
	 */
	public ScanningControllerBeamDataAtNozzleEntrance[] data;

	public ScanningControllerBeamDataAtNozzleEntranceMulti() {
	}

	public ScanningControllerBeamDataAtNozzleEntranceMulti(
			XdrDecodingStream xdr) throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException,
			IOException {
		// The count is fixed at 2, so data must hold at least two non-null elements before
		// encoding. Any elements beyond the second are not sent, and a shorter array throws.
		int $size = 2;
		for (int $idx = 0; $idx < $size; $idx++) {
			data[$idx].xdrEncode(xdr);
		}
	}

	public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException,
			IOException {
		int $size = 2;
		// Decoding always builds a new two-element array, replacing whatever data held before.
		data = new ScanningControllerBeamDataAtNozzleEntrance[$size];
		for (int $idx = 0; $idx < $size; $idx++) {
			data[$idx] = new ScanningControllerBeamDataAtNozzleEntrance(xdr);
		}
	}

}
