/*
 * Reply holding a STATUS followed by a plain integer status, moved to and from XDR form in that
 * order.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuEcuRequestUbtiStatus_out implements XdrAble, Serializable {

	private static final long serialVersionUID = -7426748635650660039L;
	public STATUS returnValue;
	/**
	 * Kept apart from returnValue. This int is written after the STATUS as one 4-byte big-endian
	 * XDR integer, and the shown code places no range on it.
	 */
	public int status;

	public tcuEcuRequestUbtiStatus_out () {
	}
	public tcuEcuRequestUbtiStatus_out (XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		xdrDecode(xdr);
	}
	public void xdrEncode(XdrEncodingStream xdr)
		 throws OncRpcException, IOException {
		returnValue.xdrEncode(xdr);
		xdr.xdrEncodeInt(status);
	}
	public void xdrDecode(XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		returnValue = new STATUS(xdr);
		// Must stay after the STATUS read to match xdrEncode; swapping the two would misread both
		// values.
		status = xdr.xdrDecodeInt();
	}
}
// End of tcuEcuRequestUbtiStatus_out.java
