/*
 * Encodes a reply made of one STATUS in XDR form. The stream constructor decodes it in place, and
 * xdrEncode expects the field to be populated.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuVceuRequestMoveToPosition_out implements XdrAble, Serializable
{
	private static final long serialVersionUID = 2992887066184940276L;
	/**
	 * It is null until assigned or decoded, so it must be set before encoding.
	 */
	public STATUS returnValue;

	public tcuVceuRequestMoveToPosition_out() {}

	public tcuVceuRequestMoveToPosition_out(XdrDecodingStream xdr) throws OncRpcException, IOException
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
