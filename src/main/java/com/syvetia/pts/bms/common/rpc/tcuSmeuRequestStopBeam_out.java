/*
 * Holds the STATUS reply of one ONC RPC call and encodes or decodes it with XDR through XdrAble.
 * The stream constructor fills returnValue immediately. An empty instance must have returnValue
 * set before encoding.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestStopBeam_out implements XdrAble, java.io.Serializable {
    public STATUS returnValue;
    
    public tcuSmeuRequestStopBeam_out() {
    }
    
    public tcuSmeuRequestStopBeam_out(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        // Encoding delegates entirely to STATUS, so returnValue has to be non-null when this runs.
        returnValue.xdrEncode(xdr);
    }
    
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        returnValue = new STATUS(xdr);
    }
    
    private static final long serialVersionUID = 8107322070609093515L;
    
}
// End of tcuSmeuRequestStopBeam_out.java
