/*
 * Bundles a TCU_DEVICE_NAME and a float angle and converts them to and from XDR for transfer over
 * ONC/RPC.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestSelectAngle_in implements XdrAble, Serializable {

	private static final long serialVersionUID = -3859709257406327130L;
	public TCU_DEVICE_NAME		pName;
	public float			iAngle;


	public tcuRmeuRequestSelectAngle_in() {
	}

	public tcuRmeuRequestSelectAngle_in(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException
	{
		pName.xdrEncode (xdr);
		// XDR stores the float as a 4-byte IEEE single-precision value right after the name, and
		// xdrDecode must read in this same order.
		xdr.xdrEncodeFloat(iAngle);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		pName = new TCU_DEVICE_NAME (xdr);
		iAngle = xdr.xdrDecodeFloat();
	}
}
