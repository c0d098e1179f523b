/*
 * Carries one call's arguments as XDR data, a device name then a pressure; xdrEncode writes them
 * and xdrDecode, also run by the stream constructor, reads them back in the same order.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuIceuRequestSetPressure_in
    implements XdrAble, Serializable
{
    private static final long serialVersionUID = 1164146394837302246L;

    public com.syvetia.pts.bms.common.rpc.TCU_DEVICE_NAME pName;
    public double pressure;
    public tcuIceuRequestSetPressure_in() {
    }
    public tcuIceuRequestSetPressure_in(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException
    {
        pName.xdrEncode(xdr);
        // Written as an XDR double, an eight-byte IEEE 754 value, so the peer must decode a double
        // at this position too.
        xdr.xdrEncodeDouble(pressure);
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        pName = new com.syvetia.pts.bms.common.rpc.TCU_DEVICE_NAME(xdr);
        pressure = xdr.xdrDecodeDouble();
    }

}
