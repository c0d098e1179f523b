/*
 * Holds the reply of one ONC RPC call as a single STATUS that moves to and from XDR streams
 * through XdrAble. The stream constructor decodes returnValue at once. The empty constructor
 * leaves it null, to be set before encoding.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestInternalGenerator_out implements XdrAble, java.io.Serializable {
    public STATUS returnValue;
    
    public tcuSmeuRequestInternalGenerator_out() {
    }
    
    public tcuSmeuRequestInternalGenerator_out(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        // Encoding delegates to STATUS, so returnValue must be assigned first or this line throws
        // NullPointerException.
        returnValue.xdrEncode(xdr);
    }
    
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        returnValue = new STATUS(xdr);
    }
    
    private static final long serialVersionUID = 2052332242812600716L;
    
}
// End of tcuSmeuRequestInternalGenerator_out.java
