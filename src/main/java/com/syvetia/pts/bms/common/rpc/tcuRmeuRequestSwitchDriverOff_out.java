/*
 * Holds the STATUS reply of a remote call and converts it to and from XDR through STATUS's own
 * encoder and decoding constructor, adding no bytes of its own.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestSwitchDriverOff_out implements XdrAble,java.io.Serializable {
	private static final long serialVersionUID = -5434046573464865141L;
	public STATUS returnValue;


    /**
     * returnValue stays null until it is assigned or decoded.
     */
    public tcuRmeuRequestSwitchDriverOff_out () {
    }

    public tcuRmeuRequestSwitchDriverOff_out (XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, java.io.IOException {
    // Throws NullPointerException when returnValue is unset.
    returnValue.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    returnValue = new STATUS(xdr);
    }

}
// End of tcuRmeuRequestSwitchDriverOff_out.java
