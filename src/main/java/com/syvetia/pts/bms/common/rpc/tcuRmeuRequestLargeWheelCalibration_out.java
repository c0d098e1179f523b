/*
 * Holds a STATUS in returnValue and writes it to or reads it from an XDR stream for ONC/RPC.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestLargeWheelCalibration_out implements XdrAble, Serializable {

	private static final long serialVersionUID = 2678049765076762102L;
	
	public STATUS		returnValue;


	public tcuRmeuRequestLargeWheelCalibration_out() {
	}

	/**
	 * Reads returnValue immediately, so the stream must already be positioned at the start of the
	 * encoded STATUS.
	 */
	public tcuRmeuRequestLargeWheelCalibration_out(XdrDecodingStream xdr)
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
		returnValue = new STATUS (xdr);
	}
}
