/*
 * Serializes exactly two ScanningControllerBeamData entries as an XDR fixed-length array with no
 * count prefix, and each entry writes its own bytes. Decoding replaces data with a fresh
 * two-element array filled in stream order.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 *  fixed size array for ScanningControllerBeamData
 */
public class ScanningControllerBeamDataMulti implements XdrAble {
    public ScanningControllerBeamData[] data;

    public ScanningControllerBeamDataMulti() {
    }
    
    public ScanningControllerBeamDataMulti(XdrDecodingStream xdr) 
           throws OncRpcException, IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr) 
           throws OncRpcException, IOException {
        {
            // The count is fixed at two and never sent, so data must hold at least two non-null
            // entries, and any entries past the second are ignored.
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
            data = new ScanningControllerBeamData[ size ];
            for ( int $idx = 0; $idx < size; $idx++ ) {
                data[$idx] = new ScanningControllerBeamData( xdr );
            }
        }
    }
    
}
// End of ScanningControllerBeamDataMulti.java
