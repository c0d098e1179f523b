/*
 * Carries a reply made of a STATUS followed by an int state through XDR, writing and reading them
 * in that order.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuIsSMPSModeInternal_out implements XdrAble,java.io.Serializable {
	private static final long serialVersionUID = -1220335401220589862L;
	public STATUS returnValue;
    /**
     * A plain 32-bit XDR int whose allowed values are not checked here.
     */
    public int state;
    


    public tcuSmeuIsSMPSModeInternal_out () {
    }

    public tcuSmeuIsSMPSModeInternal_out (XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, java.io.IOException {
    returnValue.xdrEncode(xdr);
    xdr.xdrEncodeInt(state);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    returnValue = new STATUS(xdr);
    // Read after STATUS, matching xdrEncode; reversing the order would misalign the stream.
    state = xdr.xdrDecodeInt();
    }

}
// End of tcuSmeuIsSMPSModeInternal_out.java
