/*
 * Argument record for one ONC RPC call containing only a TCU_DEVICE_NAME, converted with XDR
 * through XdrAble. The stream constructor reads pName at once. An empty instance needs pName set
 * before encoding.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestStart_in implements XdrAble, java.io.Serializable {
    public TCU_DEVICE_NAME pName;

    public tcuSmeuRequestStart_in() {
    }

    public tcuSmeuRequestStart_in(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        // A short or malformed stream makes this constructor throw OncRpcException or IOException,
        // so no partly decoded object escapes.
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        pName.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        pName = new TCU_DEVICE_NAME(xdr);
    }

    private static final long serialVersionUID = -7323531034372555155L;

}
// End of tcuSmeuRequestStart_in.java
