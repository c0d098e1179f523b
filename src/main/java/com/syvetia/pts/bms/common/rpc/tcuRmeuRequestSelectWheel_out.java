/*
 * Wraps the STATUS result of a remote call so it can be written to and read from an XDR stream.
 * The encoded form is exactly the encoded STATUS, with nothing before or after it.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestSelectWheel_out implements XdrAble,java.io.Serializable {
	private static final long serialVersionUID = -5756790959966859029L;
	public STATUS returnValue;


    public tcuRmeuRequestSelectWheel_out () {
    }

    /**
     * Decodes straight from the reply stream, so the object is fully populated once construction
     * succeeds.
     */
    public tcuRmeuRequestSelectWheel_out (XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, java.io.IOException {
    // returnValue must be assigned first, because a null field throws NullPointerException here.
    returnValue.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    returnValue = new STATUS(xdr);
    }

}
// End of tcuRmeuRequestSelectWheel_out.java
