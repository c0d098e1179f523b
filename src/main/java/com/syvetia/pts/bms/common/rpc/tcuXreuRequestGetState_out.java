/*
 * Packages a reply made of a STATUS followed by an XDR int, pState. Both methods process these
 * fields in the same order, which the byte layout on the wire requires.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuXreuRequestGetState_out implements XdrAble, Serializable
{
	private static final long serialVersionUID = 61099213530919044L;
	public STATUS returnValue;
	public int pState;

	public tcuXreuRequestGetState_out() {}
	
	public tcuXreuRequestGetState_out(XdrDecodingStream xdr) throws OncRpcException, IOException
	{ xdrDecode(xdr);}


	@Override
	public void xdrEncode(XdrEncodingStream xdr)
			throws OncRpcException, IOException
	{
		returnValue.xdrEncode(xdr);
		// pState comes after returnValue's bytes as a 4-byte int, and xdrDecode reads it in that
		// same position. Encoding also requires returnValue to be non-null first.
		xdr.xdrEncodeInt(pState);
	}
	
	@Override
	public void xdrDecode(XdrDecodingStream xdr)
			throws OncRpcException, IOException
	{
		returnValue = new STATUS(xdr);
		pState = xdr.xdrDecodeInt();
	}
}
//End of file.
