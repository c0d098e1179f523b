/*
 * Carries a single TCU_DEVICE_NAME as the argument of one ONC RPC call and converts it with XDR
 * through XdrAble. The decoding constructor reads pName at once. An instance made empty needs
 * pName set before xdrEncode.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestSetWobblingPrep_in implements XdrAble, java.io.Serializable {
    public TCU_DEVICE_NAME pName;
    
    public tcuSmeuRequestSetWobblingPrep_in() {
    }
    
    public tcuSmeuRequestSetWobblingPrep_in(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        pName.xdrEncode(xdr);
    }
    
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        // Decoding replaces pName with a newly built TCU_DEVICE_NAME, and any stream error leaves
        // the old value in place.
        pName = new TCU_DEVICE_NAME(xdr);
    }
    
    private static final long serialVersionUID = -577678921414137612L;
    
}
// End of tcuSmeuRequestSetWobblingPrep_in.java
