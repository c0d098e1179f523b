/*
 * Carries one RPC call's arguments, a device name and a dose count, to and from XDR form; the
 * no-arg constructor leaves pName null and dose zero for the caller to set before encoding.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuEcuRequestSetMaxDoseCount_in implements XdrAble, Serializable {

	private static final long serialVersionUID = 5732552437170166301L;
	public TCU_DEVICE_NAME pName;
	public int dose;

	public tcuEcuRequestSetMaxDoseCount_in () {
	}
	public tcuEcuRequestSetMaxDoseCount_in (XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		xdrDecode(xdr);
	}
	public void xdrEncode(XdrEncodingStream xdr)
		 throws OncRpcException, IOException {
		// pName must be set first. It is written before dose, the same order xdrDecode reads them
		// in, so the two methods must change together.
		pName.xdrEncode(xdr);
		xdr.xdrEncodeInt(dose);
	}
	public void xdrDecode(XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		pName = new TCU_DEVICE_NAME(xdr);
		dose = xdr.xdrDecodeInt();
	}
}
// End of tcuEcuRequestSetMaxDoseCount_in.java
