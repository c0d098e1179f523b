/*
 * Carries a reply holding only one status, converted to and from XDR through xdrEncode and
 * xdrDecode.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuIceuRequestLoadParameters_out implements XdrAble, Serializable {

    /**
     * Fixed serial identifier; Java serialization rejects streams written under a different value.
     */
    private static final long serialVersionUID = 6790530027098615253L;
    public STATUS returnValue;

    public tcuIceuRequestLoadParameters_out() {
    }

    public tcuIceuRequestLoadParameters_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException, IOException {
        returnValue.xdrEncode(xdr);
    }

    /**
     * The stream is positional, so the next item in it must be the status the sender wrote.
     */
    public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException {
        returnValue = new STATUS(xdr);
    }
}
// End of tcuIceuRequestLoadParameters_out.java
