/*
 * Holds one STATUS value in returnValue and converts it to and from an XDR stream, so the ONC/RPC
 * layer can send it or rebuild it from received bytes.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRequestWbSyncPause_out implements XdrAble, Serializable {

	private static final long serialVersionUID = -3488398808056024801L;
	
	public STATUS		returnValue;


	public tcuRequestWbSyncPause_out() {
	}

	public tcuRequestWbSyncPause_out(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException
	{
		// returnValue must be set first, because encoding a null field throws
		// NullPointerException.
		returnValue.xdrEncode (xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		returnValue = new STATUS (xdr);
	}
}
