/*
 * Carries a TCU_DEVICE_NAME as the sole argument of one ONC RPC call and converts it through
 * XdrAble. The decoding constructor reads pName immediately. The no-argument constructor leaves it
 * null for the caller to fill.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestStopBeam_in implements XdrAble, java.io.Serializable {
    public TCU_DEVICE_NAME pName;
    
    public tcuSmeuRequestStopBeam_in() {
    }
    
    public tcuSmeuRequestStopBeam_in(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        pName.xdrEncode(xdr);
    }
    
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        // A new TCU_DEVICE_NAME is built on every decode, so pName never shares an object with an
        // earlier value.
        pName = new TCU_DEVICE_NAME(xdr);
    }
    
    private static final long serialVersionUID = 5101071104841597900L;
    
}
// End of tcuSmeuRequestStopBeam_in.java
