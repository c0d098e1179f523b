/*
 * Wraps one call's STATUS result for XDR transport, with xdrEncode writing it and xdrDecode, which
 * the stream constructor also calls, reading a new STATUS back.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuIceuRequestSetPresetDoseCount_out
    implements XdrAble, Serializable
{
    private static final long serialVersionUID = 4785309108383784344L;

    public com.syvetia.pts.bms.common.rpc.STATUS returnValue;
    /**
     * Leaves returnValue null, so it must be assigned before xdrEncode is called.
     */
    public tcuIceuRequestSetPresetDoseCount_out() {
    }
    public tcuIceuRequestSetPresetDoseCount_out(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException
    {
        returnValue.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        returnValue = new com.syvetia.pts.bms.common.rpc.STATUS(xdr);
    }

}
