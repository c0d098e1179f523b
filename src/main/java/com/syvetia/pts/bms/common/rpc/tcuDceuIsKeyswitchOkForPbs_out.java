/*
 * Holds the reply of tcuDceuIsKeyswitchOkForPbs, which is a STATUS followed by an int, and
 * converts it to and from XDR. Because XDR carries no field names, encode and decode must handle
 * the two fields in the same order.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * ONC-RPC structure for return value of tcuDceuIsKeyswitchOkForPbs.
 *
 */
public class tcuDceuIsKeyswitchOkForPbs_out implements XdrAble, Serializable {

    public STATUS returnValue;
    public int keyswitchForPbs;

    public tcuDceuIsKeyswitchOkForPbs_out() {
    }

    public tcuDceuIsKeyswitchOkForPbs_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    /**
     * Writes the STATUS before the int. Swapping these two calls would desynchronise decoding on
     * the other side.
     */
    public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException, IOException {
        returnValue.xdrEncode(xdr);
        xdr.xdrEncodeInt(keyswitchForPbs);
    }

    public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException {
        returnValue = new STATUS(xdr);
        // Reads the int only after the STATUS has consumed its bytes.
        keyswitchForPbs = xdr.xdrDecodeInt();
    }

    private static final long serialVersionUID = 2352021533639434198L;
}
