/*
 * Holds a request made of a TCU_DEVICE_NAME followed by two doubles, xVolt and yVolt. Both methods
 * process these fields in this order, so the XDR byte layout stays symmetric between sender and
 * receiver.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuVceuRequestMoveToVolt_in implements XdrAble, Serializable
{
	private static final long serialVersionUID = -4486825549464055710L;
	public TCU_DEVICE_NAME pName;
	public double xVolt;
	public double yVolt;
	
	public tcuVceuRequestMoveToVolt_in() {}

	public tcuVceuRequestMoveToVolt_in(XdrDecodingStream xdr) throws OncRpcException, IOException
	{ xdrDecode(xdr);}

	@Override
	public void xdrEncode(XdrEncodingStream xdr)
			throws OncRpcException, IOException
	{
		pName.xdrEncode(xdr);
		xdr.xdrEncodeDouble(xVolt);
		// yVolt follows xVolt as a second 8-byte double, and decoding reads them in the same
		// order. If only one method were reordered, the two values would be swapped silently with
		// no error.
		xdr.xdrEncodeDouble(yVolt);
	}

	@Override
	public void xdrDecode(XdrDecodingStream xdr)
			throws OncRpcException, IOException
	{
		pName = new TCU_DEVICE_NAME(xdr);
		xVolt = xdr.xdrDecodeDouble();
		yVolt = xdr.xdrDecodeDouble();
	}
}
//End of file.
