/*
 * Holds one TCU_DEVICE_NAME and serialises it to or from XDR for transport over ONC/RPC.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestResetCalibration_in implements XdrAble, Serializable {

	/**
	 * Pins the Java serialization version of this class; altering it breaks reading of instances
	 * serialized under the current value.
	 */
	private static final long serialVersionUID = 8652570629375506L;
	public TCU_DEVICE_NAME		pName;


	public tcuRmeuRequestResetCalibration_in() {
	}

	public tcuRmeuRequestResetCalibration_in(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException
	{
		pName.xdrEncode (xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		pName = new TCU_DEVICE_NAME (xdr);
	}
}
