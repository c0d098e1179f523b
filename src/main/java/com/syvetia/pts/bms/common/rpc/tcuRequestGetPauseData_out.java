/*
 * Carries a call's result as XDR data, a STATUS followed by a pause cause as a plain int;
 * xdrEncode writes them and xdrDecode, also run by the stream constructor, reads them in the same
 * order.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRequestGetPauseData_out
    implements XdrAble, Serializable
{
    private static final long serialVersionUID = 6218912259219809258L;

    public com.syvetia.pts.bms.common.rpc.STATUS returnValue;
    public int pPauseCause;
    public tcuRequestGetPauseData_out() {
    }
    public tcuRequestGetPauseData_out(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException
    {
        returnValue.xdrEncode(xdr);
        // Written as a signed four-byte XDR int directly after the STATUS bytes.
        xdr.xdrEncodeInt(pPauseCause);
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        returnValue = new com.syvetia.pts.bms.common.rpc.STATUS(xdr);
        pPauseCause = xdr.xdrDecodeInt();
    }

}
