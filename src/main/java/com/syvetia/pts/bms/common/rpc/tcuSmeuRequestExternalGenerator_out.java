/*
 * Holds one STATUS reply and moves it across XDR. Both directions are delegated to STATUS, so the
 * object's bytes are exactly the status's bytes.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestExternalGenerator_out implements XdrAble, Serializable {
	private static final long serialVersionUID = -4414246368374625571L;
	public STATUS returnValue;	
	public tcuSmeuRequestExternalGenerator_out () {
	}
	/**
	 * Decoding runs inside the constructor, so a failure propagates and no object results.
	 */
	public tcuSmeuRequestExternalGenerator_out (XdrDecodingStream xdrD) throws OncRpcException, IOException{
		xdrDecode(xdrD);
	}
	public void xdrEncode(XdrEncodingStream xdrE) throws OncRpcException, IOException{
		// A null returnValue throws NullPointerException.
		returnValue.xdrEncode(xdrE);
	}
	public void xdrDecode(XdrDecodingStream xdrD) throws OncRpcException, IOException{
		returnValue = new STATUS(xdrD);
	}


}
// End of tcuSmeuRequestExternalGenerator_out.java
