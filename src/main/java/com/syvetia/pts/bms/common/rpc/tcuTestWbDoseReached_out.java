/*
 * Holds the STATUS reply of an ONC RPC call and reads or writes it as XDR. The status object does
 * the byte-level work.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuTestWbDoseReached_out implements XdrAble, Serializable {
	private static final long serialVersionUID = 8013505285571543011L;
	/**
	 * Stays null until assigned or decoded; xdrEncode needs it set.
	 */
	public STATUS returnValue;

	public tcuTestWbDoseReached_out() {
	}

	public tcuTestWbDoseReached_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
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
