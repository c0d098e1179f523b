/*
 * Holds the STATUS reply of one ONC RPC call and converts it with XDR streams through XdrAble. The
 * decoding constructor reads returnValue immediately. The empty constructor leaves it null for the
 * caller to fill before encoding.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestSetPhaseShift_out implements XdrAble, java.io.Serializable {
    public STATUS returnValue;
    
    public tcuSmeuRequestSetPhaseShift_out() {
    }
    
    public tcuSmeuRequestSetPhaseShift_out(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        returnValue.xdrEncode(xdr);
    }
    
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        // Decoding always allocates a new STATUS from the stream instead of reusing the current
        // returnValue.
        returnValue = new STATUS(xdr);
    }
    
    private static final long serialVersionUID = -6845218132151348860L;
    
}
// End of tcuSmeuRequestSetPhaseShift_out.java
