/*
 * Carries a reply of a status and a plain integer through an XDR stream, status first; encode and
 * decode keep the same order.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuIcInsertorRequestGetStatus_out implements XdrAble, Serializable {

    private static final long serialVersionUID = 7256638483804746933L;
    public STATUS returnValue;
    public int pStatus;

    public tcuIcInsertorRequestGetStatus_out() {
    }

    public tcuIcInsertorRequestGetStatus_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException, IOException {
        returnValue.xdrEncode(xdr);
        // XDR writes an int as four big-endian bytes, so a pStatus of 3 goes out as 00 00 00 03;
        // returnValue must be non-null before this call.
        xdr.xdrEncodeInt(pStatus);
    }

    public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException {
        returnValue = new STATUS(xdr);
        pStatus = xdr.xdrDecodeInt();
    }
}
// End of tcuIcInsertorRequestGetStatus_out.java
