/*
 * Serializes one device name as the argument of an ONC RPC request in XDR. Decoding reads the name
 * back and replaces the field with a new object.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuUbtieuRequestClearTimeoutError_in implements XdrAble, Serializable {
	private static final long serialVersionUID = -7407632960767844492L;
	/**
	 * Null after the no-argument constructor; xdrEncode calls into it directly, so assign it
	 * before encoding.
	 */
	public TCU_DEVICE_NAME pName;

	public tcuUbtieuRequestClearTimeoutError_in() {
	}

	public tcuUbtieuRequestClearTimeoutError_in(XdrDecodingStream xdr) throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException {
		pName.xdrEncode(xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException {
		pName = new TCU_DEVICE_NAME(xdr);
	}

}
