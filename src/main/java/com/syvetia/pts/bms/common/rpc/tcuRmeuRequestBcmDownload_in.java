/*
 * Bundles a TCU_DEVICE_NAME and a BEAM_MODULATION and converts both to and from an XDR stream for
 * transfer over ONC/RPC.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestBcmDownload_in implements XdrAble, Serializable {

	private static final long serialVersionUID = 8627274526051724919L;
	public TCU_DEVICE_NAME		pName;
	public BEAM_MODULATION		modulation;


	public tcuRmeuRequestBcmDownload_in() {
	}

	public tcuRmeuRequestBcmDownload_in(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException
	{
		// XDR fields carry no tags, so this order (name, then modulation) must match xdrDecode
		// exactly; swapping either side misreads the stream.
		pName.xdrEncode (xdr);
		modulation.xdrEncode (xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		pName = new TCU_DEVICE_NAME (xdr);
		modulation = new BEAM_MODULATION (xdr);
	}
}
