/*
 * Serializes one device name as the argument of an ONC RPC request through XDR. The name object
 * encodes itself, and decoding always allocates a new one rather than reusing the old field.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSseuRequestInsertJack_in implements XdrAble, Serializable {
	private static final long serialVersionUID = 5923084169525467514L;
	/**
	 * Must be non-null before xdrEncode, which calls into it without a check.
	 */
	public TCU_DEVICE_NAME pName;

	public tcuSseuRequestInsertJack_in() {
	}

	public tcuSseuRequestInsertJack_in(XdrDecodingStream xdr) throws OncRpcException, IOException {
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
