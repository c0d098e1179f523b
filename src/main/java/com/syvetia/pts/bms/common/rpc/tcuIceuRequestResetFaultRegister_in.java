/*
 * Carries one device name as the argument of a call, encoded into and decoded from XDR.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuIceuRequestResetFaultRegister_in implements XdrAble, Serializable {

    private static final long serialVersionUID = -6136610786022521894L;
    public TCU_DEVICE_NAME pName;

    public tcuIceuRequestResetFaultRegister_in() {
    }

    /**
     * Exceptions from a short or malformed stream pass straight to the caller, and no object is
     * produced.
     */
    public tcuIceuRequestResetFaultRegister_in(XdrDecodingStream xdr) throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException, IOException {
        // The name's own encoder writes it; nothing precedes or follows it in this structure.
        pName.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException {
        pName = new TCU_DEVICE_NAME(xdr);
    }
}
// End of tcuIceuRequestResetFaultRegister_in.java
