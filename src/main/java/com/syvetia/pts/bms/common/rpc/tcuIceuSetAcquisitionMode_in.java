/*
 * Carries two plain ints, acqMode then period, as XDR data; xdrEncode writes them and xdrDecode,
 * also run by the stream constructor, reads them back in the same order.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuIceuSetAcquisitionMode_in
    implements XdrAble, Serializable
{
    private static final long serialVersionUID = 6506089111427396581L;

    public int acqMode;
    public int period;
    public tcuIceuSetAcquisitionMode_in() {
    }
    public tcuIceuSetAcquisitionMode_in(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException
    {
        xdr.xdrEncodeInt(acqMode);
        // Each int takes four bytes, so the encoded arguments are always eight bytes long.
        xdr.xdrEncodeInt(period);
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        acqMode = xdr.xdrDecodeInt();
        // Both fields are ints, so swapping these reads would exchange the values without any
        // error.
        period = xdr.xdrDecodeInt();
    }

}
