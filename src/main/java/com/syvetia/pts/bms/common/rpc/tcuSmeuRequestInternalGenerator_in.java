/*
 * Wraps a single device name for transfer over XDR. xdrEncode and xdrDecode hand the work to
 * TCU_DEVICE_NAME, so the wire form is that name alone.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestInternalGenerator_in implements XdrAble, Serializable {
	private static final long serialVersionUID = -2332871366553457392L;
	public TCU_DEVICE_NAME pName;
		
	/**
	 * pName stays null until it is set or decoded, and encoding a null pName throws
	 * NullPointerException.
	 */
	public tcuSmeuRequestInternalGenerator_in() {
	}
	public tcuSmeuRequestInternalGenerator_in(XdrDecodingStream xdrD) throws OncRpcException, IOException {
		xdrDecode(xdrD);	
	}
	public void xdrEncode(XdrEncodingStream xdrE) throws OncRpcException, IOException {
		pName.xdrEncode(xdrE);
	} 
	public void xdrDecode(XdrDecodingStream xdrD) throws OncRpcException, IOException {
		pName = new TCU_DEVICE_NAME(xdrD);
	}

}
// End of tcuSmeuRequestInternalGenerator_in.java
