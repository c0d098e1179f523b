/*
 * Pairs a TCU_DEVICE_NAME with a UINT32 track value and converts them to and from XDR for ONC/RPC.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestSelectTrack_in implements XdrAble, Serializable {

	private static final long serialVersionUID = -3936957095567518115L;
	public TCU_DEVICE_NAME		pName;
	public UINT32			iTrack;


	public tcuRmeuRequestSelectTrack_in() {
	}

	public tcuRmeuRequestSelectTrack_in(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException
	{
		pName.xdrEncode (xdr);
		iTrack.xdrEncode (xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		// Each field is rebuilt from the stream in the order xdrEncode wrote it, name then track;
		// reordering either method corrupts the exchange.
		pName = new TCU_DEVICE_NAME (xdr);
		iTrack = new UINT32 (xdr);
	}
}
