/*
 * Wraps the STATUS returned by one ONC RPC call and moves it to and from XDR via XdrAble. The
 * stream constructor fills returnValue. The empty constructor leaves it null until assigned.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestSetTargetSetPoint_out implements XdrAble, java.io.Serializable {
    public STATUS returnValue;
    
    public tcuSmeuRequestSetTargetSetPoint_out() {
    }
    
    public tcuSmeuRequestSetTargetSetPoint_out(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        // All of the wire format comes from STATUS, so a null returnValue makes encoding throw
        // NullPointerException.
        returnValue.xdrEncode(xdr);
    }
    
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        returnValue = new STATUS(xdr);
    }
    
    private static final long serialVersionUID = 8300942735737079032L;
    
}
// End of tcuSmeuRequestSetTargetSetPoint_out.java
