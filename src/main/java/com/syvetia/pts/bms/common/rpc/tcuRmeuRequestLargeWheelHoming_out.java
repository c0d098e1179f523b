/*
 * Keeps one STATUS value and converts it to and from XDR, so ONC/RPC can send it or rebuild it
 * from received bytes.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestLargeWheelHoming_out implements XdrAble, Serializable {

	private static final long serialVersionUID = -8978955134524784546L;
	
	public STATUS		returnValue;


	public tcuRmeuRequestLargeWheelHoming_out() {
	}

	public tcuRmeuRequestLargeWheelHoming_out(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException
	{
		// Throws NullPointerException if returnValue was never set, as happens after the
		// no-argument constructor.
		returnValue.xdrEncode (xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		returnValue = new STATUS (xdr);
	}
}
