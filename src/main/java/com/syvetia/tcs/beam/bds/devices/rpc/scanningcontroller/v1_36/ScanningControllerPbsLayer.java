/*
 * Describes one layer as an id, scalar settings and a variable-length list of
 * ScanningControllerPbsLayerElement, and converts it to and from XDR. The scalars come first in a
 * fixed order, followed by an element count and then each element's own encoding. After the id,
 * the scalars take 48 bytes: three 8-byte doubles and six 4-byte ints.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerPbsLayer implements XdrAble {
    public PbsLayerId id;
    public double range;
    public double totalCharge;
    public int scRange;
    public int diagnosticMode;
    public int narrowBeamEntranceX;
    public int narrowBeamEntranceY;
    public int narrowBeamExitX;
    public int narrowBeamExitY;
    public double metersetCorrectionFactor;
    public ScanningControllerPbsLayerElement[] elements;

    public ScanningControllerPbsLayer() {
    }
    
    public ScanningControllerPbsLayer(XdrDecodingStream xdr) 
           throws OncRpcException, IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr) 
           throws OncRpcException, IOException {
        // PbsLayerId encodes the id itself, so id must be non-null before encoding.
        id.xdrEncode(xdr);
        xdr.xdrEncodeDouble(range);
        xdr.xdrEncodeDouble(totalCharge);
        xdr.xdrEncodeInt(scRange);
        xdr.xdrEncodeInt(diagnosticMode);
        xdr.xdrEncodeInt(narrowBeamEntranceX);
        xdr.xdrEncodeInt(narrowBeamEntranceY);
        xdr.xdrEncodeInt(narrowBeamExitX);
        xdr.xdrEncodeInt(narrowBeamExitY);
        xdr.xdrEncodeDouble(metersetCorrectionFactor);
        {
            // The length is sent as an int before the elements. With three elements the stream
            // holds 3 followed by three element records, and an empty array writes just 0. The
            // elements array must be non-null.
            int size = elements.length;
            xdr.xdrEncodeInt( size );
            for ( int $idx = 0; $idx < size; ++$idx ) {
                elements[$idx].xdrEncode( xdr );
            }
        }
    }
    
    public void xdrDecode(XdrDecodingStream xdr) 
           throws OncRpcException, IOException {
        id = new PbsLayerId( xdr );
        range = xdr.xdrDecodeDouble();
        totalCharge = xdr.xdrDecodeDouble();
        scRange = xdr.xdrDecodeInt();
        diagnosticMode = xdr.xdrDecodeInt();
        narrowBeamEntranceX = xdr.xdrDecodeInt();
        narrowBeamEntranceY = xdr.xdrDecodeInt();
        narrowBeamExitX = xdr.xdrDecodeInt();
        narrowBeamExitY = xdr.xdrDecodeInt();
        metersetCorrectionFactor = xdr.xdrDecodeDouble();
        {
            // The count read here sizes the new array, so decoding depends on the sender having
            // written the count just before the elements.
            int size = xdr.xdrDecodeInt();
            elements = new ScanningControllerPbsLayerElement[ size ];
            for ( int $idx = 0; $idx < size; ++$idx ) {
                elements[$idx] = new ScanningControllerPbsLayerElement( xdr );
            }
        }
    }
    
}
// End of ScanningControllerPbsLayer.java
