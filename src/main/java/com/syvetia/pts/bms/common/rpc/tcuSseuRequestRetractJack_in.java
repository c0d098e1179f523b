/*
 * Sends one device name as an ONC RPC argument in XDR. Decoding, whether through the stream
 * constructor or xdrDecode, builds a new name from the stream.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSseuRequestRetractJack_in implements XdrAble, Serializable {
	private static final long serialVersionUID = -4010208006708816154L;
	public TCU_DEVICE_NAME pName;

	public tcuSseuRequestRetractJack_in() {
	}

	public tcuSseuRequestRetractJack_in(XdrDecodingStream xdr) throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException {
		// Throws NullPointerException if pName was never assigned.
		pName.xdrEncode(xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException {
		pName = new TCU_DEVICE_NAME(xdr);
	}

}
