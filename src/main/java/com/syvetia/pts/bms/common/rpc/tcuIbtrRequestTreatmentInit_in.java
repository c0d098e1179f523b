/*
 * Argument record of two integers, treatmentMode then ibtrAngle, followed by a
 * NOZZLE_TREATMENT_SETTINGS, converted to and from XDR. Unlike the other argument records here, it
 * carries no device name.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuIbtrRequestTreatmentInit_in implements XdrAble, Serializable {

	private static final long serialVersionUID = 8450000414224240714L;
	public int treatmentMode;
	public int ibtrAngle;
	public NOZZLE_TREATMENT_SETTINGS equipmentSettings;

	public tcuIbtrRequestTreatmentInit_in () {
	}
	public tcuIbtrRequestTreatmentInit_in (XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		xdrDecode(xdr);
	}
	public void xdrEncode(XdrEncodingStream xdr)
		 throws OncRpcException, IOException {
		// The two ints come first at 4 bytes each, so the settings start 8 bytes into the record;
		// the shown code checks neither value's range.
		xdr.xdrEncodeInt(treatmentMode);
		xdr.xdrEncodeInt(ibtrAngle);
		equipmentSettings.xdrEncode(xdr);
	}
	public void xdrDecode(XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		treatmentMode = xdr.xdrDecodeInt();
		ibtrAngle = xdr.xdrDecodeInt();
		equipmentSettings = new NOZZLE_TREATMENT_SETTINGS(xdr);
	}
}
// End of tcuIbtrRequestTreatmentInit_in.java
