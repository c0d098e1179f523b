/*
 * Holds a TCU_DEVICE_NAME in pName and converts it to and from XDR for transfer over ONC/RPC.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestLargeWheelHoming_in implements XdrAble, Serializable {

	private static final long serialVersionUID = 523701975204118340L;
	public TCU_DEVICE_NAME		pName;


	public tcuRmeuRequestLargeWheelHoming_in() {
	}

	public tcuRmeuRequestLargeWheelHoming_in(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException
	{
		// Only the name is written, so the bytes produced here are exactly what xdrDecode reads
		// back into pName.
		pName.xdrEncode (xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		pName = new TCU_DEVICE_NAME (xdr);
	}
}
