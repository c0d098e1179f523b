/*
 * Holds the one STATUS reply of an ONC RPC call and reads or writes it with XDR via XdrAble. The
 * stream constructor decodes returnValue straight away. The empty constructor leaves it null for
 * the caller.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestSetWobblingPrep_out implements XdrAble, java.io.Serializable {
    public STATUS returnValue;
    
    public tcuSmeuRequestSetWobblingPrep_out() {
    }
    
    public tcuSmeuRequestSetWobblingPrep_out(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        // Delegating to xdrDecode means a truncated stream fails construction with OncRpcException
        // or IOException instead of yielding a half-filled object.
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        returnValue.xdrEncode(xdr);
    }
    
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        returnValue = new STATUS(xdr);
    }
    
    private static final long serialVersionUID = -1771275143079902866L;
    
}
// End of tcuSmeuRequestSetWobblingPrep_out.java
