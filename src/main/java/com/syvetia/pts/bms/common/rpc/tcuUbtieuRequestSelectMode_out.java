/*
 * Holds the STATUS returned by an ONC RPC call and converts it to and from XDR. The empty
 * constructor leaves it null until set.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuUbtieuRequestSelectMode_out implements XdrAble, Serializable {
	private static final long serialVersionUID = 8735897655183145986L;
	public STATUS returnValue;

	public tcuUbtieuRequestSelectMode_out() {
	}

	public tcuUbtieuRequestSelectMode_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException {
		// A null returnValue throws NullPointerException here.
		returnValue.xdrEncode(xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException {
		returnValue = new STATUS(xdr);
	}

}
