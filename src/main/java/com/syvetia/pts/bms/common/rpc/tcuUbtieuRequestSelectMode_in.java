/*
 * Packs a device name followed by an integer mode into XDR for an ONC RPC request. Decoding
 * restores both values in the same order.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuUbtieuRequestSelectMode_in implements XdrAble, Serializable {
	private static final long serialVersionUID = -4673413817964213812L;
	public TCU_DEVICE_NAME pName;
	public int mode;

	public tcuUbtieuRequestSelectMode_in() {
	}

	public tcuUbtieuRequestSelectMode_in(XdrDecodingStream xdr) throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException {
		pName.xdrEncode(xdr);
		// Written as a 4-byte big-endian XDR int after the name; xdrDecode must read it in that
		// same position.
		xdr.xdrEncodeInt(mode);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException {
		pName = new TCU_DEVICE_NAME(xdr);
		mode = xdr.xdrDecodeInt();
	}

}
