package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Unsigned 32-bit count sent as an XDR int; the Java int holds its bits.
 */
public class UINT32 implements XdrAble, Serializable {
    public int value;

    private static final long serialVersionUID = 1L;

    public UINT32(XdrDecodingStream xdr)
         throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    @Override
	public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, IOException
    {
        xdr.xdrEncodeInt(value);
    }

    @Override
	public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, IOException
    {
        // Values of 2^31 and above read as negative; Integer.toUnsignedLong(value) gives the
        // count, e.g. all bits set reads as -1.
        value = xdr.xdrDecodeInt();
    }

}
// End of UINT32.java
