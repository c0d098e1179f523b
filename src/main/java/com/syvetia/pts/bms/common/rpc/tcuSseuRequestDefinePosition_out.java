/*
 * Holds the STATUS reply of one ONC RPC call and converts it to and from XDR via XdrAble. The
 * decoding constructor fills returnValue at once. An instance built empty needs returnValue
 * assigned before xdrEncode.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSseuRequestDefinePosition_out implements XdrAble, java.io.Serializable {
    public STATUS returnValue;
    
    public tcuSseuRequestDefinePosition_out() {
    }
    
    public tcuSseuRequestDefinePosition_out(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        returnValue.xdrEncode(xdr);
    }
    
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        // Each decode allocates a new STATUS from the stream, replacing any previous returnValue.
        returnValue = new STATUS(xdr);
    }
    
    private static final long serialVersionUID = -6488504927334041574L;
    
}
// End of tcuSseuRequestDefinePosition_out.java
