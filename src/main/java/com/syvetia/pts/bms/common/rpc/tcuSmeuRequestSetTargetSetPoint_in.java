/*
 * Argument record for one ONC RPC call holding a TCU_DEVICE_NAME and two doubles, serialized
 * through XdrAble in the fixed order pName, u1, u2. The stream constructor decodes all three at
 * once. Both ends of the call depend on that order staying the same.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestSetTargetSetPoint_in implements XdrAble, java.io.Serializable {
    public TCU_DEVICE_NAME pName;
    public double u1;
    public double u2;
    
    public tcuSmeuRequestSetTargetSetPoint_in() {
    }
    
    public tcuSmeuRequestSetTargetSetPoint_in(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        pName.xdrEncode(xdr);
        // u1 and u2 take 8 bytes each, so they add 16 bytes after pName. Swapping these two lines
        // would silently swap the values seen by the reader.
        xdr.xdrEncodeDouble(u1);
        xdr.xdrEncodeDouble(u2);
    }
    
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        pName = new TCU_DEVICE_NAME(xdr);
        u1 = xdr.xdrDecodeDouble();
        u2 = xdr.xdrDecodeDouble();
    }
    
    private static final long serialVersionUID = -1498737865569136342L;
    
}
// End of tcuSmeuRequestSetTargetSetPoint_in.java
