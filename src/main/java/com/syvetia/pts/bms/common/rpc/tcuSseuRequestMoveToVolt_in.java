/*
 * Carries a device name and a voltage as one ONC RPC argument in XDR, written and read in that
 * order.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSseuRequestMoveToVolt_in implements XdrAble, Serializable {
	private static final long serialVersionUID = -5890343781708865038L;
	public TCU_DEVICE_NAME pName;
	/**
	 * Decoded only after pName, mirroring the encode order.
	 */
	public double volt;

	public tcuSseuRequestMoveToVolt_in() {
	}

	public tcuSseuRequestMoveToVolt_in(XdrDecodingStream xdr) throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException {
		pName.xdrEncode(xdr);
		// XDR writes a double as 8 big-endian IEEE 754 bytes, so the value travels unchanged; it
		// must stay after the name to match xdrDecode.
		xdr.xdrEncodeDouble(volt);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException {
		pName = new TCU_DEVICE_NAME(xdr);
		volt = xdr.xdrDecodeDouble();
	}

}
