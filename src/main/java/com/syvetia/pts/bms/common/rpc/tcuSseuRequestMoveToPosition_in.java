/*
 * Packs a device name followed by an integer position into XDR for an ONC RPC request. Decoding
 * reads the same two values back in the same order.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSseuRequestMoveToPosition_in implements XdrAble, Serializable {
	private static final long serialVersionUID = 6977081179731744424L;
	public TCU_DEVICE_NAME pName;
	public int position;

	public tcuSseuRequestMoveToPosition_in() {
	}

	public tcuSseuRequestMoveToPosition_in(XdrDecodingStream xdr) throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException {
		pName.xdrEncode(xdr);
		// XDR carries no field tags, so the int must follow the name here and in xdrDecode;
		// changing one order alone misaligns every read.
		xdr.xdrEncodeInt(position);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException {
		pName = new TCU_DEVICE_NAME(xdr);
		position = xdr.xdrDecodeInt();
	}

}
