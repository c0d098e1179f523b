/*
 * Holds one STATUS value and maps it to and from XDR for the ONC/RPC layer.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestRetractJack_out implements XdrAble, Serializable {

	private static final long serialVersionUID = -2421464624455923223L;
	
	public STATUS		returnValue;


	public tcuRmeuRequestRetractJack_out() {
	}

	public tcuRmeuRequestRetractJack_out(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException
	{
		// The whole encoding is the STATUS alone, which matches the single read in xdrDecode; a
		// null returnValue throws NullPointerException here.
		returnValue.xdrEncode (xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		returnValue = new STATUS (xdr);
	}
}
