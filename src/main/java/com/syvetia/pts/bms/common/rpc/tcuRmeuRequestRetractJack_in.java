/*
 * Carries a TCU_DEVICE_NAME in pName and encodes or decodes it as XDR for ONC/RPC.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestRetractJack_in implements XdrAble, Serializable {

	private static final long serialVersionUID = -2088477485180861337L;
	public TCU_DEVICE_NAME		pName;


	public tcuRmeuRequestRetractJack_in() {
	}

	/**
	 * Lets the receiving side build the object straight from incoming bytes in one step; a decode
	 * error propagates out of the constructor.
	 */
	public tcuRmeuRequestRetractJack_in(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException
	{
		pName.xdrEncode (xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		pName = new TCU_DEVICE_NAME (xdr);
	}
}
