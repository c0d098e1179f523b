/*
 * Wraps a single STATUS value and reads or writes it as XDR, so ONC/RPC can ship it and rebuild it
 * on the other side.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestBcmDownload_out implements XdrAble, Serializable {

	private static final long serialVersionUID = 1212039667439123182L;
	
	public STATUS		returnValue;


	public tcuRmeuRequestBcmDownload_out() {
	}

	public tcuRmeuRequestBcmDownload_out(XdrDecodingStream xdr)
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
		// Replaces any existing returnValue with a new object built by reading from the stream.
		returnValue = new STATUS (xdr);
	}
}
