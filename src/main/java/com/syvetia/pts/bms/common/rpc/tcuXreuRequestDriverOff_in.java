/*
 * Models a request argument consisting of one TCU_DEVICE_NAME and nothing else. Encoding and
 * decoding delegate entirely to that type, so this class adds no bytes of its own.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuXreuRequestDriverOff_in implements XdrAble, Serializable
{
	private static final long serialVersionUID = -6331675327860254294L;
	/**
	 * It must be set before xdrEncode is called, because the no-argument constructor leaves it
	 * null.
	 */
	public TCU_DEVICE_NAME pName;

	public tcuXreuRequestDriverOff_in() {}

	public tcuXreuRequestDriverOff_in(XdrDecodingStream xdr) throws OncRpcException, IOException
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
