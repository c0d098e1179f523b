/*
 * Holds one call's result, a single STATUS, as XDR data; xdrEncode writes it and xdrDecode, also
 * run by the stream constructor, sets the field to a STATUS read from the stream.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuIceuSetAcquisitionMode_out
    implements XdrAble, Serializable
{
    private static final long serialVersionUID = 7195434066327669309L;

    public com.syvetia.pts.bms.common.rpc.STATUS returnValue;
    public tcuIceuSetAcquisitionMode_out() {
    }
    public tcuIceuSetAcquisitionMode_out(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException
    {
        // returnValue must be non-null here or a NullPointerException is thrown.
        returnValue.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        returnValue = new com.syvetia.pts.bms.common.rpc.STATUS(xdr);
    }

}
