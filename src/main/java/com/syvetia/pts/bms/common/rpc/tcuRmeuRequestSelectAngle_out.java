package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.ralrorio.oncrpc.OncRpcException;
import org.ralrorio.oncrpc.XdrAble;
import org.ralrorio.oncrpc.XdrDecodingStream;
import org.ralrorio.oncrpc.XdrEncodingStream;

/**
 * Reply of the select angle call; it holds only the status, read by the decode constructor.
 */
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
		// returnValue must be assigned before encoding or this throws NullPointerException, since
		// nothing sets a default.
		returnValue.xdrEncode (xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		returnValue = new STATUS (xdr);
	}
}
