/*
 * Carries a STATUS reply value over ONC RPC as XDR. xdrEncode delegates to the status object's own
 * encoder, and xdrDecode replaces the field with a status read from the stream.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSseuRequestDriverOn_out implements XdrAble, Serializable {
	/**
	 * Fixed so Java serialization accepts earlier serialized instances; a change makes them fail
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -5140031750671816720L;
	public STATUS returnValue;

	public tcuSseuRequestDriverOn_out() {
	}

	public tcuSseuRequestDriverOn_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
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
