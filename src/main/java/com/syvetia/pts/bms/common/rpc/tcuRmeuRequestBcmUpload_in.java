/*
 * Carries a single TCU_DEVICE_NAME and serialises it to or from an XDR stream so it can travel
 * over ONC/RPC.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestBcmUpload_in implements XdrAble, Serializable {

	private static final long serialVersionUID = -8127531349053500140L;
	public TCU_DEVICE_NAME		pName;


	public tcuRmeuRequestBcmUpload_in() {
	}

	/**
	 * Decodes at once, so a stream error comes out of the constructor as an exception and no
	 * object is returned.
	 */
	public tcuRmeuRequestBcmUpload_in(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException
	{
		pName.xdrEncode(xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		pName = new TCU_DEVICE_NAME (xdr);
	}
}
