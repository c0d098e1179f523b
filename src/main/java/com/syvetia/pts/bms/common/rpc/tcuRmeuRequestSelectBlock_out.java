/*
 * Wraps one STATUS value and serialises it to or from XDR for ONC/RPC transport.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestSelectBlock_out implements XdrAble, Serializable {

	private static final long serialVersionUID = -6802489238328913674L;
	
	public STATUS returnValue;


	public tcuRmeuRequestSelectBlock_out() {
	}

	/**
	 * Decodes on construction, so received bytes become an object in one step; checked errors
	 * propagate as OncRpcException or IOException.
	 */
	public tcuRmeuRequestSelectBlock_out(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException
	{
		returnValue.xdrEncode (xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		returnValue = new STATUS (xdr);
	}
}
