/*
 * Carries one device name as a call argument, read from or written to an XDR stream.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuIceuRequestNewIrradiation_in implements XdrAble, Serializable {

    private static final long serialVersionUID = 8838267441849625777L;
    public TCU_DEVICE_NAME pName;

    public tcuIceuRequestNewIrradiation_in() {
    }

    /**
     * Decoding inside the constructor means the object is only returned after pName has been read.
     */
    public tcuIceuRequestNewIrradiation_in(XdrDecodingStream xdr) throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException, IOException {
        pName.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException {
        // Assigns a new name object rather than filling the existing one, so references taken
        // earlier keep the old name.
        pName = new TCU_DEVICE_NAME(xdr);
    }
}
// End of tcuIceuRequestNewIrradiation_in.java
