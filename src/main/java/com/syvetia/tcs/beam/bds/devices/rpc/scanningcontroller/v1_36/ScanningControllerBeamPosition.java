/*
 * Carries one beam position, a layer id plus x and y floats, and reads or writes it as XDR in the
 * fixed order layer id, x, y, which takes 4 + 4 + 4 = 12 bytes.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerBeamPosition implements XdrAble {
    public int layerId;
    public float x;
    public float y;

    public ScanningControllerBeamPosition() {
    }
    
    public ScanningControllerBeamPosition(XdrDecodingStream xdr) 
           throws OncRpcException, IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr) 
           throws OncRpcException, IOException {
        xdr.xdrEncodeInt(layerId);
        xdr.xdrEncodeFloat(x);
        xdr.xdrEncodeFloat(y);
    }
    
    public void xdrDecode(XdrDecodingStream xdr) 
           throws OncRpcException, IOException {
        // Decoding must read the fields in the same order the encoder writes them, because XDR
        // carries no field names.
        layerId = xdr.xdrDecodeInt();
        x = xdr.xdrDecodeFloat();
        y = xdr.xdrDecodeFloat();
    }
    
}
// End of ScanningControllerBeamPosition.java
