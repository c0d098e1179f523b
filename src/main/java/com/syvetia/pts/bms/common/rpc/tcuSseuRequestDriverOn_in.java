/*
 * Wraps a single device name as an XDR-encoded ONC RPC argument. A receiver rebuilds it either by
 * passing the stream to the constructor or by calling xdrDecode on an empty instance.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSseuRequestDriverOn_in implements XdrAble, Serializable {
	private static final long serialVersionUID = -3115477755844416834L;
	/**
	 * Stays null after the no-argument constructor, so it must be assigned before xdrEncode.
	 */
	public TCU_DEVICE_NAME pName;

	public tcuSseuRequestDriverOn_in() {
	}

	public tcuSseuRequestDriverOn_in(XdrDecodingStream xdr) throws OncRpcException, IOException {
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
