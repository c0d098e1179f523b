/*
 * Uses the same layout as ScanningControllerFcuOffsets: two 32-float arrays for x and y, written
 * as XDR fixed vectors with no length on the wire, 256 bytes in all.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerNecuOffsets implements XdrAble {
    public float[] xChannels;
    public float[] yChannels;

    public ScanningControllerNecuOffsets() {
    }
    
    public ScanningControllerNecuOffsets(XdrDecodingStream xdr) 
           throws OncRpcException, IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr) 
           throws OncRpcException, IOException {
        // The y array follows the x array directly, so a reader tells them apart only by position,
        // and both arrays must hold 32 floats.
        xdr.xdrEncodeFloatFixedVector( xChannels, 32 );
        xdr.xdrEncodeFloatFixedVector( yChannels, 32 );
    }
    
    public void xdrDecode(XdrDecodingStream xdr) 
           throws OncRpcException, IOException {
        xChannels = xdr.xdrDecodeFloatFixedVector( 32 );
        yChannels = xdr.xdrDecodeFloatFixedVector( 32 );
    }
    
}
// End of ScanningControllerNecuOffsets.java
