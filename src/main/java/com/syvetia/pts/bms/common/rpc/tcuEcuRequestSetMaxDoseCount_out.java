/*
 * Holds an RPC call's reply, a single STATUS value, and moves it to and from XDR form by passing
 * the stream to STATUS's own encoder and decoding constructor.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuEcuRequestSetMaxDoseCount_out implements XdrAble, Serializable {

	private static final long serialVersionUID = -7342785745218655913L;
	public STATUS returnValue;

	public tcuEcuRequestSetMaxDoseCount_out () {
	}
	/**
	 * Decodes during construction, so an object built this way is already filled from the stream;
	 * the no-arg form leaves returnValue null, and it must be assigned before xdrEncode.
	 */
	public tcuEcuRequestSetMaxDoseCount_out (XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		xdrDecode(xdr);
	}
	public void xdrEncode(XdrEncodingStream xdr)
		 throws OncRpcException, IOException {
		returnValue.xdrEncode(xdr);
	}
	public void xdrDecode(XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		returnValue = new STATUS(xdr);
	}
}
// End of tcuEcuRequestSetMaxDoseCount_out.java
