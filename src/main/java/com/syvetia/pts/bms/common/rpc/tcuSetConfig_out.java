/*
 * Carries a single STATUS value through XDR, and both encoding and decoding leave the whole layout
 * to STATUS.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSetConfig_out implements XdrAble, Serializable {
	private static final long serialVersionUID = -2708258547723699094L;
	public STATUS returnValue;
	
	public tcuSetConfig_out() {
		
	}
	/**
	 * Decodes at once, so the object is fully populated when construction succeeds.
	 */
	public tcuSetConfig_out(XdrDecodingStream xdr) throws OncRpcException, IOException{
		xdrDecode(xdr);
	}
	/**
	 * returnValue must be set before this call, or it throws NullPointerException.
	 */
	public void xdrEncode(XdrEncodingStream xdrE) throws OncRpcException, IOException{
		returnValue.xdrEncode(xdrE);
	}
	public void xdrDecode (XdrDecodingStream xdrD) throws OncRpcException, IOException{
		returnValue = new STATUS(xdrD);
	}

}
// End of tcuSetConfig_out.java
