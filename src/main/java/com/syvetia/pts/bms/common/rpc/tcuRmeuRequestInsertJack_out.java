/*
 * Holds only a STATUS value and encodes or decodes it as XDR, so ONC/RPC can transmit it and
 * rebuild it.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestInsertJack_out implements XdrAble, Serializable {

	/**
	 * Fixed so that Java serialization of this class stays compatible; changing it makes instances
	 * serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -7254526722585015816L;
	
	public STATUS		returnValue;


	public tcuRmeuRequestInsertJack_out() {
	}

	public tcuRmeuRequestInsertJack_out(XdrDecodingStream xdr)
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
