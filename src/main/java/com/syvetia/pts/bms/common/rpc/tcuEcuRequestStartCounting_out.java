/*
 * Reply record holding one STATUS, serialized to XDR by delegation. A decoded instance has
 * returnValue set, while one from the no-arg constructor has it null until assigned.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuEcuRequestStartCounting_out implements XdrAble, Serializable {

	private static final long serialVersionUID = 1189912181678285644L;
	public STATUS returnValue;

	public tcuEcuRequestStartCounting_out () {
	}
	public tcuEcuRequestStartCounting_out (XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		xdrDecode(xdr);
	}
	public void xdrEncode(XdrEncodingStream xdr)
		 throws OncRpcException, IOException {
		// The reply's bytes are only those STATUS writes, so a reader decodes one STATUS with
		// nothing after it.
		returnValue.xdrEncode(xdr);
	}
	public void xdrDecode(XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		returnValue = new STATUS(xdr);
	}
}
// End of tcuEcuRequestStartCounting_out.java
