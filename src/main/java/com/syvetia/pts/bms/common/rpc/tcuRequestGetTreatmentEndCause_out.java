/*
 * Carries a call's result as XDR data, a STATUS followed by an end cause as a plain int; xdrEncode
 * writes them and xdrDecode, also run by the stream constructor, reads them in the same order.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRequestGetTreatmentEndCause_out
    implements XdrAble, Serializable
{
    private static final long serialVersionUID = -6142670812510467073L;

    public com.syvetia.pts.bms.common.rpc.STATUS returnValue;
    public int pEndCause;
    public tcuRequestGetTreatmentEndCause_out() {
    }
    public tcuRequestGetTreatmentEndCause_out(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException
    {
        returnValue.xdrEncode(xdr);
        xdr.xdrEncodeInt(pEndCause);
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        returnValue = new com.syvetia.pts.bms.common.rpc.STATUS(xdr);
        // Read only after the whole STATUS has been decoded, matching the write order in
        // xdrEncode.
        pEndCause = xdr.xdrDecodeInt();
    }

}
