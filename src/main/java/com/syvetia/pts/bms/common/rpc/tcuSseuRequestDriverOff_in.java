/*
 * Carries one device name as the argument of an ONC RPC request, written to and read from XDR.
 * Encoding writes the name and decoding builds a fresh name from the stream, so both sides share
 * one layout.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSseuRequestDriverOff_in implements XdrAble, Serializable {
	private static final long serialVersionUID = -7275757519342953724L;
	public TCU_DEVICE_NAME pName;

	public tcuSseuRequestDriverOff_in() {
	}

	public tcuSseuRequestDriverOff_in(XdrDecodingStream xdr) throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException {
		// Needs pName to be assigned first; a null field throws NullPointerException here.
		pName.xdrEncode(xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException {
		pName = new TCU_DEVICE_NAME(xdr);
	}

}
