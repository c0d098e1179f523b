/*
 * Wraps the STATUS reply of an ONC RPC call for XDR transport. Encoding delegates to the status
 * object, and decoding replaces the field with a newly read status.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSseuRequestMoveToVolt_out implements XdrAble, Serializable {
	private static final long serialVersionUID = 7418753153322594657L;
	/**
	 * Null after the no-argument constructor, so it must be assigned before xdrEncode.
	 */
	public STATUS returnValue;

	public tcuSseuRequestMoveToVolt_out() {
	}

	public tcuSseuRequestMoveToVolt_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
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
