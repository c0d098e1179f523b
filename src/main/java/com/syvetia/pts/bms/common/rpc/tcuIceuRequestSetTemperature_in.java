/*
 * Carries one call's arguments as XDR data, a device name then a temperature; xdrEncode writes
 * them and xdrDecode, also run by the stream constructor, reads them back in the same order.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuIceuRequestSetTemperature_in
    implements XdrAble, Serializable
{
    private static final long serialVersionUID = -2284838955202460110L;

    public com.syvetia.pts.bms.common.rpc.TCU_DEVICE_NAME pName;
    public double temperature;
    public tcuIceuRequestSetTemperature_in() {
    }
    public tcuIceuRequestSetTemperature_in(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException
    {
        pName.xdrEncode(xdr);
        xdr.xdrEncodeDouble(temperature);
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        pName = new com.syvetia.pts.bms.common.rpc.TCU_DEVICE_NAME(xdr);
        // The temperature is read only after the whole device name, matching the order xdrEncode
        // uses; swapping the steps would misread both fields.
        temperature = xdr.xdrDecodeDouble();
    }

}
