/*
 * Wraps one STATUS value as an ONC RPC reply in XDR. xdrDecode overwrites any earlier value with a
 * newly read status.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuTestWbBeamAbsence_out implements XdrAble, Serializable {
	private static final long serialVersionUID = -7217535459679678890L;
	/**
	 * Must be non-null before encoding, or xdrEncode throws NullPointerException.
	 */
	public STATUS returnValue;

	public tcuTestWbBeamAbsence_out() {
	}

	public tcuTestWbBeamAbsence_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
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
