/*
 * Holds a single STATUS value and converts it to and from XDR, so ONC/RPC can carry it.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestSelectTrack_out implements XdrAble, Serializable {

	private static final long serialVersionUID = 5585241974312370430L;
	
	public STATUS returnValue;


	public tcuRmeuRequestSelectTrack_out() {
	}

	public tcuRmeuRequestSelectTrack_out(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException
	{
		// returnValue has to be set beforehand, because a null field makes this call throw
		// NullPointerException.
		returnValue.xdrEncode (xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		returnValue = new STATUS (xdr);
	}
}
