/*
 * Carries one call's result, a single STATUS value, as XDR data; xdrEncode writes it and
 * xdrDecode, also run by the stream constructor, replaces the field with a fresh STATUS read from
 * the stream.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuIceuRequestSetHighVoltage_out
    implements XdrAble, Serializable
{
    private static final long serialVersionUID = 2557260001779190909L;

    public com.syvetia.pts.bms.common.rpc.STATUS returnValue;
    public tcuIceuRequestSetHighVoltage_out() {
    }
    public tcuIceuRequestSetHighVoltage_out(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException
    {
        // returnValue must be assigned before encoding, since a null field throws a
        // NullPointerException here.
        returnValue.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        returnValue = new com.syvetia.pts.bms.common.rpc.STATUS(xdr);
    }

}
