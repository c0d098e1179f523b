/*
 * Encodes a request as a TCU_DEVICE_NAME followed by two XDR doubles, xSpacing then ySpacing.
 * xdrDecode reads the three fields back in exactly that sequence, and the stream constructor
 * relies on it.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuVceuRequestMoveToPosition_in implements XdrAble, Serializable
{
	private static final long serialVersionUID = 8881895895643835244L;
	public TCU_DEVICE_NAME pName;
	public double xSpacing;
	public double ySpacing;
	
	public tcuVceuRequestMoveToPosition_in() {}

	public tcuVceuRequestMoveToPosition_in(XdrDecodingStream xdr) throws OncRpcException, IOException
	{ xdrDecode(xdr);}

	@Override
	public void xdrEncode(XdrEncodingStream xdr)
			throws OncRpcException, IOException
	{
		pName.xdrEncode(xdr);
		xdr.xdrEncodeDouble(xSpacing);
		// Each double takes 8 bytes. For example, with xSpacing 1.5 and ySpacing 2.0 the receiver
		// reads 1.5 and then 2.0, but swapping the order in one method alone would exchange the
		// two values.
		xdr.xdrEncodeDouble(ySpacing);
	}

	@Override
	public void xdrDecode(XdrDecodingStream xdr)
			throws OncRpcException, IOException
	{
		pName = new TCU_DEVICE_NAME(xdr);
		xSpacing = xdr.xdrDecodeDouble();
		ySpacing = xdr.xdrDecodeDouble();
	}
}
//End of file.
