/*
 * Wraps a byte array sent over XDR as a fixed vector of exactly 20 elements; both methods
 * hard-code that count instead of reading a length.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class TCU_EQUIPMENT_NAME implements XdrAble, Serializable {
    /**
     * Must hold 20 bytes before encoding.
     */
    public byte[] value;

    private static final long serialVersionUID = -4830061460254762739L;

    public TCU_EQUIPMENT_NAME()
    {
    }

    /**
     * Stores the caller's array reference without checking its length.
     */
    public TCU_EQUIPMENT_NAME(byte[] value)
    {
        this.value = value;
    }

    public TCU_EQUIPMENT_NAME(XdrDecodingStream xdr)
         throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    @Override
	public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, IOException
    {
        xdr.xdrEncodeByteFixedVector(value, 20);
    }

    @Override
	public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, IOException
    {
        // Overwrites value with the array the stream returns.
        value = xdr.xdrDecodeByteFixedVector(20);
    }

}
// End of TCU_EQUIPMENT_NAME.java
