/*
 * Serves as a reply that consists only of a STATUS field. The object is encoded through STATUS
 * itself and decoded by constructing a new STATUS from the stream, either in xdrDecode or in the
 * decoding constructor.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuVceuRequestAutoOpen_out implements XdrAble, Serializable
{
	private static final long serialVersionUID = -1541742992379058071L;
	/**
	 * It must be assigned before xdrEncode, since that method calls into it.
	 */
	public STATUS returnValue;
	
	public tcuVceuRequestAutoOpen_out(){}
	
	public tcuVceuRequestAutoOpen_out(XdrDecodingStream xdr) throws OncRpcException, IOException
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
