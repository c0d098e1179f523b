/*
 * Carries a reply of a status followed by a flag across an XDR stream, written and read in that
 * fixed order; callers either fill both fields and call xdrEncode, or build the object from a
 * stream.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuIcInsertorRequestCheckRetract_out implements XdrAble, Serializable {

    private static final long serialVersionUID = 7905927400379578125L;
    public STATUS returnValue;
    public BOOL pValue;

    public tcuIcInsertorRequestCheckRetract_out() {
    }

    public tcuIcInsertorRequestCheckRetract_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException, IOException {
        // Both fields must be set first, since a null one throws NullPointerException; the order
        // here must match xdrDecode.
        returnValue.xdrEncode(xdr);
        pValue.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException {
        returnValue = new STATUS(xdr);
        pValue = new BOOL(xdr);
    }
}
// End of tcuIcInsertorRequestCheckRetract_out.java
