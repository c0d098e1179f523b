/*
 * Wraps one TCU_DEVICE_NAME in pName and maps it to and from XDR for the ONC/RPC layer.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestInsertJack_in implements XdrAble, Serializable {

	private static final long serialVersionUID = 4386215063017940333L;
	public TCU_DEVICE_NAME		pName;


	public tcuRmeuRequestInsertJack_in() {
	}

	public tcuRmeuRequestInsertJack_in(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException
	{
		// pName must be assigned before encoding: the no-argument constructor leaves it null, and
		// calling xdrEncode on it then throws NullPointerException.
		pName.xdrEncode (xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		pName = new TCU_DEVICE_NAME (xdr);
	}
}
