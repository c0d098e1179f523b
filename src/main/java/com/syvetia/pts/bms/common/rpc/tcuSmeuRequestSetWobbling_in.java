/*
 * Argument holder for one ONC RPC call carrying only a TCU_DEVICE_NAME, converted with XDR through
 * XdrAble. The stream constructor decodes pName at once. The no-argument constructor leaves it
 * null until set before encoding.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestSetWobbling_in implements XdrAble, java.io.Serializable {
    public TCU_DEVICE_NAME pName;
    
    public tcuSmeuRequestSetWobbling_in() {
    }
    
    public tcuSmeuRequestSetWobbling_in(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        // The encoded form is exactly what TCU_DEVICE_NAME writes, with nothing added before or
        // after it.
        pName.xdrEncode(xdr);
    }
    
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        pName = new TCU_DEVICE_NAME(xdr);
    }
    
    private static final long serialVersionUID = -9194271559910173178L;
    
}
// End of tcuSmeuRequestSetWobbling_in.java
