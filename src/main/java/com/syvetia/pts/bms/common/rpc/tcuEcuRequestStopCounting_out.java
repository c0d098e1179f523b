/*
 * Reply record for a call whose only result is a STATUS, encoded and decoded through STATUS
 * itself.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuEcuRequestStopCounting_out implements XdrAble, Serializable {

	private static final long serialVersionUID = 4237575233787317323L;
	public STATUS returnValue;

	public tcuEcuRequestStopCounting_out () {
	}
	public tcuEcuRequestStopCounting_out (XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		xdrDecode(xdr);
	}
	public void xdrEncode(XdrEncodingStream xdr)
		 throws OncRpcException, IOException {
		// With the no-arg constructor returnValue starts null, so it must be assigned before this
		// runs, or a NullPointerException is thrown.
		returnValue.xdrEncode(xdr);
	}
	public void xdrDecode(XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		returnValue = new STATUS(xdr);
	}
}
// End of tcuEcuRequestStopCounting_out.java
