/*
 * Serializes exactly two ScanningControllerBeamPosition entries as an XDR fixed-length array with
 * no count on the wire, and the client uses it as the reply of the last-spot-position call. Each
 * entry takes 12 bytes, so one instance takes 24.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 *  fixed size array for ScanningControllerBeamPosition
 */
public class ScanningControllerBeamPositionMulti implements XdrAble {
    public ScanningControllerBeamPosition[] data;

    public ScanningControllerBeamPositionMulti() {
    }
    
    public ScanningControllerBeamPositionMulti(XdrDecodingStream xdr) 
           throws OncRpcException, IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr) 
           throws OncRpcException, IOException {
        {
            // Two is assumed rather than taken from data.length, so encoding needs at least two
            // non-null entries and writes only the first two.
            int size = 2;
            for ( int $idx = 0; $idx < size; $idx++ ) {
                data[$idx].xdrEncode( xdr );
            }
        }
    }
    
    public void xdrDecode(XdrDecodingStream xdr) 
           throws OncRpcException, IOException {
        {
            int size = 2;
            data = new ScanningControllerBeamPosition[ size ];
            for ( int $idx = 0; $idx < size; $idx++ ) {
                data[$idx] = new ScanningControllerBeamPosition( xdr );
            }
        }
    }
    
}
// End of ScanningControllerBeamPositionMulti.java
