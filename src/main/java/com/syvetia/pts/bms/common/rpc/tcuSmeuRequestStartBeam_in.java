/*
 * Carries one TCU_DEVICE_NAME as the argument of an ONC RPC call and moves it to and from XDR via
 * XdrAble. The stream constructor decodes pName immediately. The empty constructor leaves it null.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestStartBeam_in implements XdrAble, java.io.Serializable {
    public TCU_DEVICE_NAME pName;
    
    public tcuSmeuRequestStartBeam_in() {
    }
    
    public tcuSmeuRequestStartBeam_in(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        // pName must be assigned before this call, or encoding throws NullPointerException instead
        // of writing anything.
        pName.xdrEncode(xdr);
    }
    
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        pName = new TCU_DEVICE_NAME(xdr);
    }
    
    private static final long serialVersionUID = 5202234928749745501L;
    
}
// End of tcuSmeuRequestStartBeam_in.java
