/*
 * Builds a reply holding only a STATUS, transferred in XDR form. Decoding always creates a new
 * STATUS rather than updating an existing one.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuVceuRequestDriverOn_out implements XdrAble, Serializable
{
	private static final long serialVersionUID = -4625796086830873058L;
	/**
	 * It must be set before xdrEncode, because encoding dereferences it.
	 */
	public STATUS returnValue;
	
	public tcuVceuRequestDriverOn_out(){}
	
	public tcuVceuRequestDriverOn_out(XdrDecodingStream xdr) throws OncRpcException, IOException
	{ xdrDecode(xdr);}

	@Override
	public void xdrEncode(XdrEncodingStream xdr)
			throws OncRpcException, IOException
	{returnValue.xdrEncode(xdr);}

	@Override
	public void xdrDecode(XdrDecodingStream xdr)
			throws OncRpcException, IOException
	{returnValue = new STATUS(xdr);}
}
//End of file.
