/*
 * Carries a call's result as XDR data, a STATUS followed by two UINT32 counts, written by
 * xdrEncode and read back in the same order by xdrDecode, which the stream constructor also runs.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRequestGetEndData_out
    implements XdrAble, Serializable
{
    private static final long serialVersionUID = 1275459476305643492L;

    public com.syvetia.pts.bms.common.rpc.STATUS returnValue;
    public com.syvetia.pts.bms.common.rpc.UINT32 pCounts_IC2;
    public com.syvetia.pts.bms.common.rpc.UINT32 pCounts_IC3;
    public tcuRequestGetEndData_out() {
    }
    public tcuRequestGetEndData_out(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException
    {
        returnValue.xdrEncode(xdr);
        pCounts_IC2.xdrEncode(xdr);
        // The fields go out in the order returnValue, pCounts_IC2, pCounts_IC3, and any of them
        // being null throws a NullPointerException partway through the write.
        pCounts_IC3.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        returnValue = new com.syvetia.pts.bms.common.rpc.STATUS(xdr);
        pCounts_IC2 = new com.syvetia.pts.bms.common.rpc.UINT32(xdr);
        // Each field is replaced by a new object, so references a caller took earlier still point
        // to the old values.
        pCounts_IC3 = new com.syvetia.pts.bms.common.rpc.UINT32(xdr);
    }

}
