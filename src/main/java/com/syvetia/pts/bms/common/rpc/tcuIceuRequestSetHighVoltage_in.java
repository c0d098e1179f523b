/*
 * Carries one call's arguments as XDR data, a device name then a voltage, which xdrEncode writes
 * and xdrDecode, also run by the stream constructor, reads back in the same order.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuIceuRequestSetHighVoltage_in
    implements XdrAble, Serializable
{
    private static final long serialVersionUID = 8423831830684320601L;

    public com.syvetia.pts.bms.common.rpc.TCU_DEVICE_NAME pName;
    /**
     * Written as a signed 32-bit XDR int, so it takes four bytes on the wire.
     */
    public int voltage;
    public tcuIceuRequestSetHighVoltage_in() {
    }
    public tcuIceuRequestSetHighVoltage_in(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException
    {
        // pName must be set before encoding; if it is null a NullPointerException is thrown before
        // anything is written.
        pName.xdrEncode(xdr);
        xdr.xdrEncodeInt(voltage);
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException
    {
        pName = new com.syvetia.pts.bms.common.rpc.TCU_DEVICE_NAME(xdr);
        voltage = xdr.xdrDecodeInt();
    }

}
