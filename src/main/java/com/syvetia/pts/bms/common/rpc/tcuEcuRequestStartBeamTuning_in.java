/*
 * Carries a call's only argument, a device name, to and from XDR form. Both methods hand all the
 * bytes to TCU_DEVICE_NAME, so this class adds nothing of its own to the wire format.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuEcuRequestStartBeamTuning_in implements XdrAble, Serializable {

	private static final long serialVersionUID = -4348529767790711859L;
	public TCU_DEVICE_NAME pName;

	public tcuEcuRequestStartBeamTuning_in () {
	}
	public tcuEcuRequestStartBeamTuning_in (XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		xdrDecode(xdr);
	}
	public void xdrEncode(XdrEncodingStream xdr)
		 throws OncRpcException, IOException {
		// Throws NullPointerException if pName was never set, as it is not after the no-arg
		// constructor.
		pName.xdrEncode(xdr);
	}
	public void xdrDecode(XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		pName = new TCU_DEVICE_NAME(xdr);
	}
}
// End of tcuEcuRequestStartBeamTuning_in.java
