/*
 * Sends or receives one device name as a call's argument by handing the XDR stream to
 * TCU_DEVICE_NAME's encoder and constructor.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuEcuRequestStopCounting_in implements XdrAble, Serializable {

	private static final long serialVersionUID = 3959524034167719722L;
	public TCU_DEVICE_NAME pName;

	public tcuEcuRequestStopCounting_in () {
	}
	public tcuEcuRequestStopCounting_in (XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		xdrDecode(xdr);
	}
	public void xdrEncode(XdrEncodingStream xdr)
		 throws OncRpcException, IOException {
		pName.xdrEncode(xdr);
	}
	public void xdrDecode(XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		// A new TCU_DEVICE_NAME is built on each decode rather than filled in place, so any
		// reference still held to the old pName keeps its earlier value.
		pName = new TCU_DEVICE_NAME(xdr);
	}
}
// End of tcuEcuRequestStopCounting_in.java
