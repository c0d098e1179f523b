/*
 * Holds the device name sent as the sole argument of a call and converts it to and from XDR by
 * passing the stream to TCU_DEVICE_NAME.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuEcuRequestStartCounting_in implements XdrAble, Serializable {

	private static final long serialVersionUID = -4430687394585925012L;
	public TCU_DEVICE_NAME pName;

	public tcuEcuRequestStartCounting_in () {
	}
	/**
	 * Builds the object straight from incoming bytes; on a short or malformed stream the
	 * OncRpcException or IOException from decoding propagates and no object is returned.
	 */
	public tcuEcuRequestStartCounting_in (XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		xdrDecode(xdr);
	}
	public void xdrEncode(XdrEncodingStream xdr)
		 throws OncRpcException, IOException {
		pName.xdrEncode(xdr);
	}
	public void xdrDecode(XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		pName = new TCU_DEVICE_NAME(xdr);
	}
}
// End of tcuEcuRequestStartCounting_in.java
