/*
 * Holds one call's result, a single STATUS, as XDR data; xdrEncode writes it and xdrDecode, which
 * the stream constructor also runs, sets the field to a new STATUS read from the stream.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuIceuRequestSetPressure_out
    implements XdrAble, Serializable
{
    private static final long serialVersionUID = -1313496890946469755L;

    public com.syvetia.pts.bms.common.rpc.STATUS returnValue;
    public tcuIceuRequestSetPressure_out() {
    }
    public tcuIceuRequestSetPressure_out(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException
    {
        // A null returnValue makes this throw a NullPointerException, so it must be set first.
        returnValue.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        returnValue = new com.syvetia.pts.bms.common.rpc.STATUS(xdr);
    }

}
