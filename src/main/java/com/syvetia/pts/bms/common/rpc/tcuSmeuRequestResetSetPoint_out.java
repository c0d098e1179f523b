/*
 * Wraps the single STATUS result of one ONC RPC call and converts it with XDR via XdrAble. The
 * stream constructor decodes returnValue at once. An instance built empty must have returnValue
 * set before xdrEncode is called.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestResetSetPoint_out implements XdrAble, java.io.Serializable {
    public STATUS returnValue;
    
    public tcuSmeuRequestResetSetPoint_out() {
    }
    
    public tcuSmeuRequestResetSetPoint_out(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        // Because the constructor delegates to xdrDecode, a short or malformed stream surfaces
        // here as OncRpcException or IOException, and no object is returned.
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
    
    private static final long serialVersionUID = 7121690538154254453L;
    
}
// End of tcuSmeuRequestResetSetPoint_out.java
