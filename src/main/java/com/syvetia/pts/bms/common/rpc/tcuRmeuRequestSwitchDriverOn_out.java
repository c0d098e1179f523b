/*
 * Carries the STATUS result of a remote call across XDR with no framing of its own, so its bytes
 * are exactly those of the STATUS.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestSwitchDriverOn_out implements XdrAble,java.io.Serializable {
	private static final long serialVersionUID = -4584521604748620819L;
	public STATUS returnValue;


    /**
     * Leaves returnValue null, so set it before encoding.
     */
    public tcuRmeuRequestSwitchDriverOn_out () {
    }

    public tcuRmeuRequestSwitchDriverOn_out (XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, java.io.IOException {
    returnValue.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    // Overwrites any previous returnValue with the newly decoded one.
    returnValue = new STATUS(xdr);
    }

}
// End of tcuRmeuRequestSwitchDriverOn_out.java
