/*
 * Wraps a byte array sent over XDR as a fixed vector of exactly 50 elements; the count is fixed in
 * both methods, not read from the stream.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class TCU_DEVICE_NAME implements XdrAble, Serializable {
    /**
     * Must hold 50 bytes to encode.
     */
    public byte[] value;

    private static final long serialVersionUID = 2929459001503487775L;

    public TCU_DEVICE_NAME()
    {
    }

    /**
     * Stores the caller's array directly, with no length check.
     */
    public TCU_DEVICE_NAME(byte[] value)
    {
        this.value = value;
    }

    public TCU_DEVICE_NAME(XdrDecodingStream xdr)
         throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    @Override
	public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, IOException
    {
        xdr.xdrEncodeByteFixedVector(value, 50);
    }

    @Override
	public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, IOException
    {
        // Replaces value with the array the stream returns.
        value = xdr.xdrDecodeByteFixedVector(50);
    }

}
// End of TCU_DEVICE_NAME.java
