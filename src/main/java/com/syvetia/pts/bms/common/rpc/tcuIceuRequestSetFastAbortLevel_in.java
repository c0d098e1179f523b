/*
 * Carries a call argument of a device name followed by an integer level; encode and decode keep
 * that order, and the other side must use it too.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuIceuRequestSetFastAbortLevel_in implements XdrAble, Serializable {

    private static final long serialVersionUID = 2251766429346389038L;
    public TCU_DEVICE_NAME pName;
    public int level;

    public tcuIceuRequestSetFastAbortLevel_in() {
    }

    public tcuIceuRequestSetFastAbortLevel_in(XdrDecodingStream xdr) throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException, IOException {
        pName.xdrEncode(xdr);
        // The int goes out after the name as four big-endian bytes, so a level of 7 is written as
        // 00 00 00 07.
        xdr.xdrEncodeInt(level);
    }

    public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException {
        pName = new TCU_DEVICE_NAME(xdr);
        level = xdr.xdrDecodeInt();
    }
}
// End of tcuIceuRequestSetFastAbortLevel_in.java
