/*
 * Carries one call's arguments as XDR data, a device name then a count held as UINT32; xdrEncode
 * writes them and xdrDecode, also run by the stream constructor, reads them back in the same
 * order.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuIceuRequestSetPresetDoseCount_in
    implements XdrAble, Serializable
{
    private static final long serialVersionUID = 8530271189493912441L;

    public com.syvetia.pts.bms.common.rpc.TCU_DEVICE_NAME pName;
    public com.syvetia.pts.bms.common.rpc.UINT32 count;
    public tcuIceuRequestSetPresetDoseCount_in() {
    }
    public tcuIceuRequestSetPresetDoseCount_in(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException
    {
        pName.xdrEncode(xdr);
        // Both parts are encoded by their own types, so the bytes written here depend wholly on
        // TCU_DEVICE_NAME and UINT32.
        count.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        pName = new com.syvetia.pts.bms.common.rpc.TCU_DEVICE_NAME(xdr);
        count = new com.syvetia.pts.bms.common.rpc.UINT32(xdr);
    }

}
