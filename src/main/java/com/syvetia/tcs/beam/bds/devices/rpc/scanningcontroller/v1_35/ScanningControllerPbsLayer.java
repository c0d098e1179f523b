/*
 * Serializes one PBS layer: a PbsLayerId, range, charge, diagnostic mode, four narrow-beam ints
 * and a meterset correction factor, followed by a variable-length list of
 * ScanningControllerPbsLayerElement records. Encoding and decoding walk the fields in the same
 * fixed order, so both sides must agree field by field.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerPbsLayer implements XdrAble {

	public PbsLayerId id;
	/**
	 * [mm]
	 */
	public double range;
	/**
	 * minimum total number of spots to be delivered
	 */
	public double totalCharge;
	/**
	 * See ScanningControllerDiagnosticModes for entries
	 */
	public int diagnosticMode;
	public int narrowBeamEntranceX;
	public int narrowBeamEntranceY;
	public int narrowBeamExitX;
	public int narrowBeamExitY;
	/**
	 * Factor to translate Gantry monitor unit into spot monitor units
	 */
	public double metersetCorrectionFactor;
	public ScanningControllerPbsLayerElement[] elements;

	public ScanningControllerPbsLayer() {
	}

	public ScanningControllerPbsLayer(XdrDecodingStream xdr)
			throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	@Override
	public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException,
			IOException {
		id.xdrEncode(xdr);
		xdr.xdrEncodeDouble(range);
		xdr.xdrEncodeDouble(totalCharge);
		xdr.xdrEncodeInt(diagnosticMode);
		xdr.xdrEncodeInt(narrowBeamEntranceX);
		xdr.xdrEncodeInt(narrowBeamEntranceY);
		xdr.xdrEncodeInt(narrowBeamExitX);
		xdr.xdrEncodeInt(narrowBeamExitY);
		xdr.xdrEncodeDouble(metersetCorrectionFactor);
		// Unlike the fixed fields, the element list is sent with its count first; three elements
		// go out as the int 3 followed by three element encodings, and an empty array sends just
		// 0. Both id and elements must be non-null before encoding.
		int $size = elements.length;
		xdr.xdrEncodeInt($size);
		for (int $idx = 0; $idx < $size; $idx++) {
			elements[$idx].xdrEncode(xdr);
		}
	}

	@Override
	public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException,
			IOException {
		id = new PbsLayerId(xdr);
		range = xdr.xdrDecodeDouble();
		totalCharge = xdr.xdrDecodeDouble();
		diagnosticMode = xdr.xdrDecodeInt();
		narrowBeamEntranceX = xdr.xdrDecodeInt();
		narrowBeamEntranceY = xdr.xdrDecodeInt();
		narrowBeamExitX = xdr.xdrDecodeInt();
		narrowBeamExitY = xdr.xdrDecodeInt();
		metersetCorrectionFactor = xdr.xdrDecodeDouble();
		// After the id, the fixed part is three 8-byte doubles and five 4-byte ints, 44 bytes,
		// then this 4-byte count; a count of zero yields an empty array, not null.
		int $size = xdr.xdrDecodeInt();
		elements = new ScanningControllerPbsLayerElement[$size];
		for (int $idx = 0; $idx < $size; $idx++) {
			elements[$idx] = new ScanningControllerPbsLayerElement(xdr);
		}
	}
}
// End of ScanningControllerPbsLayer.java
