/*
 * Wraps a single STATUS value and converts it to and from XDR, so ONC/RPC can transmit it.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestResetCalibration_out implements XdrAble, Serializable {

	private static final long serialVersionUID = -7729244355535043099L;
	
	public STATUS		returnValue;


	public tcuRmeuRequestResetCalibration_out() {
	}

	public tcuRmeuRequestResetCalibration_out(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException
	{
		returnValue.xdrEncode (xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		// Assigns a new STATUS read from the stream on every call, overwriting any value set
		// before decoding.
		returnValue = new STATUS (xdr);
	}
}
