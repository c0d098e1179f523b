/*
 * Wraps the single STATUS returned by an ONC RPC call and moves it to and from XDR via XdrAble.
 * The stream constructor fills returnValue. The empty constructor leaves it null until assigned.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestStart_out implements XdrAble, java.io.Serializable {
    public STATUS returnValue;

    public tcuSmeuRequestStart_out() {
    }

    public tcuSmeuRequestStart_out(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        // The wire form is exactly what STATUS writes, so a null returnValue throws
        // NullPointerException here.
        returnValue.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        returnValue = new STATUS(xdr);
    }

    private static final long serialVersionUID = -5518423241324336169L;

}
// End of tcuSmeuRequestStart_out.java
