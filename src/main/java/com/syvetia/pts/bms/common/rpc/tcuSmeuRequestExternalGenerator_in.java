/*
 * Carries just a device name for a remote call, encoded and decoded through TCU_DEVICE_NAME with
 * nothing added before or after it.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestExternalGenerator_in implements XdrAble, Serializable {
	private static final long serialVersionUID = -753261766705529720L;
	public TCU_DEVICE_NAME pName;	
	/**
	 * Leaves pName null, and encoding then throws NullPointerException, so assign it first.
	 */
	public tcuSmeuRequestExternalGenerator_in () {
	}
	public tcuSmeuRequestExternalGenerator_in (XdrDecodingStream xdrD) throws OncRpcException, IOException{
		xdrDecode(xdrD);
	}
	public void xdrEncode(XdrEncodingStream xdrE) throws OncRpcException, IOException{
		pName.xdrEncode(xdrE);
	}
	public void xdrDecode(XdrDecodingStream xdrD) throws OncRpcException, IOException{
		// Replaces pName with a newly decoded instance.
		pName = new TCU_DEVICE_NAME(xdrD);
	}

}
// End of tcuSmeuRequestExternalGenerator_in.java
