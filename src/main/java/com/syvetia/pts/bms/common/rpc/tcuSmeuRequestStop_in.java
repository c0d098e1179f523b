/*
 * Argument holder for one ONC RPC call carrying only a TCU_DEVICE_NAME, moved to and from XDR via
 * XdrAble. The stream constructor decodes pName at once. The empty constructor leaves it null
 * until assigned.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestStop_in implements XdrAble, java.io.Serializable {
    public TCU_DEVICE_NAME pName;
    
    public tcuSmeuRequestStop_in() {
    }
    
    public tcuSmeuRequestStop_in(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        pName.xdrEncode(xdr);
    }
    
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        // Decoding discards any previous pName and replaces it with a newly built TCU_DEVICE_NAME.
        pName = new TCU_DEVICE_NAME(xdr);
    }
    
    private static final long serialVersionUID = 2888731817939769999L;
    
}
// End of tcuSmeuRequestStop_in.java
