/*
 * Holds the STATUS returned by an ONC RPC call and converts it to and from XDR. The empty
 * constructor leaves the field null, and the stream constructor fills it at once.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSseuRequestMoveToPosition_out implements XdrAble, Serializable {
	private static final long serialVersionUID = -1181785618640763165L;
	public STATUS returnValue;

	public tcuSseuRequestMoveToPosition_out() {
	}

	public tcuSseuRequestMoveToPosition_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException {
		// returnValue must be set first; a null field throws NullPointerException here.
		returnValue.xdrEncode(xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException {
		returnValue = new STATUS(xdr);
	}

}
