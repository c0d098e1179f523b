/*
 * Holds the STATUS reply of one ONC RPC call and serializes it through XdrAble. The stream
 * constructor decodes returnValue straight away. The no-argument constructor leaves it null, to be
 * set before encoding.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestStartBeam_out implements XdrAble, java.io.Serializable {
    public STATUS returnValue;
    
    public tcuSmeuRequestStartBeam_out() {
    }
    
    public tcuSmeuRequestStartBeam_out(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        returnValue.xdrEncode(xdr);
    }
    
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        // Decoding always replaces returnValue with a freshly constructed STATUS read from the
        // stream.
        returnValue = new STATUS(xdr);
    }
    
    private static final long serialVersionUID = 7538286926517393815L;
    
}
// End of tcuSmeuRequestStartBeam_out.java
