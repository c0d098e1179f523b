/*
 * Carries the reply of a remote call as a single STATUS value. xdrEncode writes it, and xdrDecode
 * or the decoding constructor replaces the field with a newly decoded instance.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuVceuRequestAutoCalibrate_out implements XdrAble, Serializable
{
	private static final long serialVersionUID = -4559968539485479182L;
	/**
	 * It stays null after the no-argument constructor, so it must be assigned before xdrEncode is
	 * called.
	 */
	public STATUS returnValue;
	
	public tcuVceuRequestAutoCalibrate_out() {}
	
	public tcuVceuRequestAutoCalibrate_out(XdrDecodingStream xdr) throws OncRpcException, IOException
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
