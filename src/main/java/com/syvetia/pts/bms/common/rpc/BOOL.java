/*
 * Holds one XDR int so it can pass through an ONC RPC stream and also through Java serialization;
 * encoding writes the field as it is, and decoding overwrites it.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Boolean flag sent as an XDR int; zero is false.
 */
public class BOOL implements XdrAble, Serializable {
    public int value;

    private static final long serialVersionUID = 1L;

    /**
     * This is the only constructor, so every instance is built by reading its value from a stream.
     */
    public BOOL(XdrDecodingStream xdr)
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
        value = xdr.xdrDecodeInt();
    }

}
// End of BOOL.java
