/*
 * Forms a request from a TCU_DEVICE_NAME followed by a single XDR int, witchDriver. xdrEncode and
 * xdrDecode handle the two fields in the same order, and the layout on the wire depends on that
 * order.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuVceuRequestDriverOff_in implements XdrAble, Serializable
{
	private static final long serialVersionUID = 6180047976255888583L;
	public TCU_DEVICE_NAME pName;
	public int witchDriver;

	public tcuVceuRequestDriverOff_in() {}

	public tcuVceuRequestDriverOff_in(XdrDecodingStream xdr) throws OncRpcException, IOException
	{ xdrDecode(xdr);}

	@Override
	public void xdrEncode(XdrEncodingStream xdr)
			throws OncRpcException, IOException
	{
		pName.xdrEncode(xdr);
		// The 4-byte XDR int comes after the name's bytes. Reordering either method would make the
		// receiver read part of the name as the int.
		xdr.xdrEncodeInt(witchDriver);
	}
	
	@Override
	public void xdrDecode(XdrDecodingStream xdr)
			throws OncRpcException, IOException
	{
		pName = new TCU_DEVICE_NAME(xdr);
		witchDriver = xdr.xdrDecodeInt();
	}
}
//End of file.
