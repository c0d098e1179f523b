/*
 * Argument record for one ONC RPC call: a TCU_DEVICE_NAME followed by an int position, serialized
 * through XdrAble in that order. The stream constructor decodes both fields at once. The empty
 * constructor leaves pName null and position at 0.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSseuRequestDefinePosition_in implements XdrAble, java.io.Serializable {
    public TCU_DEVICE_NAME pName;
    public int position;
    
    public tcuSseuRequestDefinePosition_in() {
    }
    
    public tcuSseuRequestDefinePosition_in(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        pName.xdrEncode(xdr);
        // The int is written as 4 big-endian bytes in two's complement, so any Java int value
        // round-trips unchanged, including negatives such as -1.
        xdr.xdrEncodeInt(position);
    }
    
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        pName = new TCU_DEVICE_NAME(xdr);
        // The int must be read after pName, matching the encoder, or the reader would take name
        // bytes as the position.
        position = xdr.xdrDecodeInt();
    }
    
    private static final long serialVersionUID = 1287541011394208560L;
    
}
// End of tcuSseuRequestDefinePosition_in.java
