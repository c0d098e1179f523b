/*
 * Carries the request argument of a remote call as one XDR-encoded TCU_DEVICE_NAME, so both ends
 * must agree on this single-field layout. xdrEncode writes that field, and xdrDecode or the
 * decoding constructor reads it back.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuVceuRequestAutoCalibrate_in implements XdrAble, Serializable
{
	private static final long serialVersionUID = -186332412611444623L;
	/**
	 * The no-argument constructor leaves this null, and xdrEncode dereferences it, so it must be
	 * set before encoding.
	 */
	public TCU_DEVICE_NAME pName;
	
	public tcuVceuRequestAutoCalibrate_in() {}

	public tcuVceuRequestAutoCalibrate_in(XdrDecodingStream xdr) throws OncRpcException, IOException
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
