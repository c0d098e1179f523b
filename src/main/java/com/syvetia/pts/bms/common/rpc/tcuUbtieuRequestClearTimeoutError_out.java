/*
 * Carries the STATUS result of an ONC RPC reply through XDR. The constructor that takes a stream
 * decodes at once, so the stream must be positioned at the status.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuUbtieuRequestClearTimeoutError_out implements XdrAble, Serializable {
	private static final long serialVersionUID = 6605588677835410442L;
	/**
	 * Must be assigned before xdrEncode, which dereferences it without a null check.
	 */
	public STATUS returnValue;

	public tcuUbtieuRequestClearTimeoutError_out() {
	}

	public tcuUbtieuRequestClearTimeoutError_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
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
