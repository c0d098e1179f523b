/*
 * Reply record whose only field is a STATUS, serialized by STATUS itself, so the reply's XDR bytes
 * are exactly that value's bytes.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuEndSetConfig_out implements XdrAble, Serializable {

	private static final long serialVersionUID = -7780356746294963725L;
	public STATUS returnValue;

	public tcuEndSetConfig_out () {
	}
	/**
	 * Decodes on construction. The no-arg constructor instead leaves returnValue null until it is
	 * set, and xdrEncode would then throw NullPointerException.
	 */
	public tcuEndSetConfig_out (XdrDecodingStream xdr)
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
// End of tcuEndSetConfig_out.java
