/*
 * Wraps a byte array that crosses XDR as a fixed vector of 1280 elements, a length both methods
 * hard-code instead of sending.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class TCU_CONFIG_DATA implements XdrAble, Serializable {
    /**
     * Must be 1280 long to encode.
     */
    public byte[] value;

    private static final long serialVersionUID = 2347791500758423454L;

    public TCU_CONFIG_DATA()
    {
    }

    /**
     * Keeps the given array reference as is, with no length check.
     */
    public TCU_CONFIG_DATA(byte[] value)
    {
        this.value = value;
    }

    public TCU_CONFIG_DATA(XdrDecodingStream xdr)
         throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    @Override
	public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, IOException
    {
        xdr.xdrEncodeByteFixedVector(value, 1280);
    }

    @Override
	public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, IOException
    {
        // Replaces the reference with the array the stream returns.
        value = xdr.xdrDecodeByteFixedVector(1280);
    }

}
// End of TCU_CONFIG_DATA.java
