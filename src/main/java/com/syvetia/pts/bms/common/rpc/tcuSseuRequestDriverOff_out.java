/*
 * Holds the STATUS result of an ONC RPC reply and converts it to and from XDR. The decoding
 * constructor fills the field at once, while the empty constructor leaves it null until assigned.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSseuRequestDriverOff_out implements XdrAble, Serializable {
	private static final long serialVersionUID = 5409417679249935854L;
	public STATUS returnValue;

	public tcuSseuRequestDriverOff_out() {
	}

	public tcuSseuRequestDriverOff_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException {
		// Throws NullPointerException if returnValue was never set before encoding.
		returnValue.xdrEncode(xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException {
		returnValue = new STATUS(xdr);
	}

}
