/*
 * Carries a TCU_DEVICE_NAME in pName and converts it to and from XDR for transfer over ONC/RPC.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestLargeWheelCalibration_in implements XdrAble, Serializable {

	private static final long serialVersionUID = -9193829543433703602L;
	public TCU_DEVICE_NAME		pName;


	public tcuRmeuRequestLargeWheelCalibration_in() {
	}

	public tcuRmeuRequestLargeWheelCalibration_in(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException
	{
		pName.xdrEncode(xdr);
	}

	/**
	 * Builds a fresh TCU_DEVICE_NAME from the stream instead of filling the existing one, so
	 * earlier references to pName still point to the old object.
	 */
	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		pName = new TCU_DEVICE_NAME (xdr);
	}
}
