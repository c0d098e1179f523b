/*
 * Wraps a request argument that holds one TCU_DEVICE_NAME in XDR form. Encoding delegates to that
 * object, and decoding builds a fresh one from the stream, so the wire layout is exactly that
 * type's own.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuVceuRequestAutoClose_in implements XdrAble, Serializable
{
	private static final long serialVersionUID = -2203241523469265808L;
	/**
	 * It must be non-null before xdrEncode, because encoding calls straight into it.
	 */
	public TCU_DEVICE_NAME pName;
	
	public tcuVceuRequestAutoClose_in() {}

	public tcuVceuRequestAutoClose_in(XdrDecodingStream xdr) throws OncRpcException, IOException
	{ xdrDecode(xdr);}

	@Override
	public void xdrEncode(XdrEncodingStream xdr)
			throws OncRpcException, IOException
	{pName.xdrEncode(xdr);}
	
	@Override
	public void xdrDecode(XdrDecodingStream xdr)
			throws OncRpcException, IOException
	{pName = new TCU_DEVICE_NAME(xdr);}	
}
//End of file.
