/*
 * Wraps the STATUS result of one ONC RPC call and converts it to and from XDR through XdrAble. The
 * decoding constructor fills returnValue immediately. An empty instance must get returnValue
 * before xdrEncode is called.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestSetWobbling_out implements XdrAble, java.io.Serializable {
    public STATUS returnValue;
    
    public tcuSmeuRequestSetWobbling_out() {
    }
    
    public tcuSmeuRequestSetWobbling_out(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        returnValue.xdrEncode(xdr);
    }
    
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        // Each call creates a new STATUS from the stream, discarding whatever returnValue referred
        // to before.
        returnValue = new STATUS(xdr);
    }
    
    private static final long serialVersionUID = 5928256065807876556L;
    
}
// End of tcuSmeuRequestSetWobbling_out.java
