/*
 * Holds two arrays of 32 floats, x channels then y channels, and encodes them as XDR fixed-length
 * vectors with no length prefix, so one record is 2 × 32 × 4 = 256 bytes.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerFcuOffsets implements XdrAble {
    public float[] xChannels;
    public float[] yChannels;

    public ScanningControllerFcuOffsets() {
    }
    
    public ScanningControllerFcuOffsets(XdrDecodingStream xdr) 
           throws OncRpcException, IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr) 
           throws OncRpcException, IOException {
        xdr.xdrEncodeFloatFixedVector( xChannels, 32 );
        xdr.xdrEncodeFloatFixedVector( yChannels, 32 );
    }
    
    public void xdrDecode(XdrDecodingStream xdr) 
           throws OncRpcException, IOException {
        // The length 32 comes from this code, not from the stream, so decoding always yields two
        // new 32-element arrays and encoding expects arrays of that size.
        xChannels = xdr.xdrDecodeFloatFixedVector( 32 );
        yChannels = xdr.xdrDecodeFloatFixedVector( 32 );
    }
    
}
// End of ScanningControllerFcuOffsets.java
