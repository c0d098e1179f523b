package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Type code of a configuration value (1 for bytes and so on, as RpcConfigPusher sends it), sent as an XDR int after the data block.
 */
public class TCU_CONFIG_TYPE implements XdrAble, Serializable {
    public int value;

    private static final long serialVersionUID = 1L;

    /**
     * Consumes one four-byte XDR int at the stream's current position.
     */
    public TCU_CONFIG_TYPE(XdrDecodingStream xdr)
         throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    @Override
	public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, IOException
    {
        // The code is sent unchecked; any int goes out as it is.
        xdr.xdrEncodeInt(value);
    }

    @Override
	public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, IOException
    {
        value = xdr.xdrDecodeInt();
    }

}
// End of TCU_CONFIG_TYPE.java
