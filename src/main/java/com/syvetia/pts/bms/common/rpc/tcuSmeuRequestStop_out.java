/*
 * Wraps the one STATUS result of an ONC RPC call and serializes it through XdrAble. The stream
 * constructor decodes returnValue immediately. The no-argument constructor leaves it null for the
 * caller to set before encoding.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestStop_out implements XdrAble, java.io.Serializable {
    public STATUS returnValue;
    
    public tcuSmeuRequestStop_out() {
    }
    
    public tcuSmeuRequestStop_out(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        // Because construction runs xdrDecode, any stream failure is raised here as
        // OncRpcException or IOException.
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
    
    private static final long serialVersionUID = -1416091001693908930L;
    
}
// End of tcuSmeuRequestStop_out.java
