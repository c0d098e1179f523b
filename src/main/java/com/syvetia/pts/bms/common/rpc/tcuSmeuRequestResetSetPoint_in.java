/*
 * Carries the argument of one ONC RPC call, a single TCU_DEVICE_NAME, to and from XDR streams
 * through XdrAble. The decoding constructor fills pName immediately. The no-argument constructor
 * leaves pName null until the caller assigns it before encoding.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestResetSetPoint_in implements XdrAble, java.io.Serializable {
    public TCU_DEVICE_NAME pName;
    
    public tcuSmeuRequestResetSetPoint_in() {
    }
    
    public tcuSmeuRequestResetSetPoint_in(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        pName.xdrEncode(xdr);
    }
    
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        // Each decode builds a fresh TCU_DEVICE_NAME from the stream, so any pName object held
        // before is replaced rather than updated.
        pName = new TCU_DEVICE_NAME(xdr);
    }
    
    private static final long serialVersionUID = -72454060577874132L;
    
}
// End of tcuSmeuRequestResetSetPoint_in.java
