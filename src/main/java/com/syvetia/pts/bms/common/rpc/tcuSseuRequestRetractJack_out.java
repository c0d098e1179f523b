/*
 * Converts the STATUS result of an ONC RPC reply to and from XDR. The stream constructor decodes
 * at once, so the stream must start at the status.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSseuRequestRetractJack_out implements XdrAble, Serializable {
	private static final long serialVersionUID = 2781164407077121273L;
	/**
	 * Must be set before encoding, since xdrEncode calls into it without a null check.
	 */
	public STATUS returnValue;

	public tcuSseuRequestRetractJack_out() {
	}

	public tcuSseuRequestRetractJack_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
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
