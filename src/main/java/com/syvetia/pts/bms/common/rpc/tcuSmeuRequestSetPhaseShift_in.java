/*
 * Argument record for one ONC RPC call: a TCU_DEVICE_NAME followed by a double, serialized through
 * XdrAble. The encoder and decoder handle the fields in the same order, pName then
 * phaseShiftAngle. The peer must use that same layout or it will misread the bytes.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSmeuRequestSetPhaseShift_in implements XdrAble, java.io.Serializable {
    public TCU_DEVICE_NAME pName;
    public double phaseShiftAngle;
    
    public tcuSmeuRequestSetPhaseShift_in() {
    }
    
    public tcuSmeuRequestSetPhaseShift_in(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, java.io.IOException {
        pName.xdrEncode(xdr);
        // The double goes out as 8 big-endian IEEE bytes directly after whatever pName wrote, so
        // the reader must consume pName first.
        xdr.xdrEncodeDouble(phaseShiftAngle);
    }
    
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, java.io.IOException {
        pName = new TCU_DEVICE_NAME(xdr);
        phaseShiftAngle = xdr.xdrDecodeDouble();
    }
    
    private static final long serialVersionUID = -9180050887278269835L;
    
}
// End of tcuSmeuRequestSetPhaseShift_in.java
