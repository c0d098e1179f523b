/*
 * Carries one STATUS value and writes it to or reads it from XDR, so ONC/RPC can pass it along.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestSelectAngle_out implements XdrAble, Serializable {

	private static final long serialVersionUID = -3865214996493333398L;
	
	public STATUS		returnValue;


	public tcuRmeuRequestSelectAngle_out() {
	}

	public tcuRmeuRequestSelectAngle_out(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException
	{
		returnValue.xdrEncode (xdr);
	}

	/**
	 * Replaces returnValue with a new STATUS decoded from the stream; if decoding throws, the
	 * assignment never happens and the field keeps its previous value.
	 */
	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		returnValue = new STATUS (xdr);
	}
}
