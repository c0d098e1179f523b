/*
 * Wraps a byte array sent over XDR as a fixed vector of exactly 40 elements, a count both methods
 * hard-code, not read from the stream.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class TCU_INDEX_NAME implements XdrAble, Serializable {
    /**
     * Must hold 40 bytes to encode.
     */
    public byte[] value;

    private static final long serialVersionUID = -512101434073399450L;

    public TCU_INDEX_NAME()
    {
    }

    /**
     * Stores the given array reference directly, with no length check.
     */
    public TCU_INDEX_NAME(byte[] value)
    {
        this.value = value;
    }

    public TCU_INDEX_NAME(XdrDecodingStream xdr)
         throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    @Override
	public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, IOException
    {
        xdr.xdrEncodeByteFixedVector(value, 40);
    }

    @Override
	public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, IOException
    {
        // Replaces value with the decoded array.
        value = xdr.xdrDecodeByteFixedVector(40);
    }

}
// End of TCU_INDEX_NAME.java
