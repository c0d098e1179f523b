/*
 * Holds one call's STATUS result as XDR data; xdrEncode writes it and xdrDecode, also run by the
 * stream constructor, replaces the field with a STATUS decoded from the stream.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRequestCompleteTreatment_out
    implements XdrAble, Serializable
{
    private static final long serialVersionUID = 3480726127706367982L;

    public com.syvetia.pts.bms.common.rpc.STATUS returnValue;
    /**
     * Leaves returnValue null, so it must be assigned before xdrEncode is called.
     */
    public tcuRequestCompleteTreatment_out() {
    }
    public tcuRequestCompleteTreatment_out(XdrDecodingStream xdr)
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
