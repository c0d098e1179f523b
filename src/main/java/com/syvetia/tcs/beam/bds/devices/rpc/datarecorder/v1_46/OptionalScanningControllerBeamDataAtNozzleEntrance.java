/*
 * Serializes an optional nozzle-entrance record as an XDR union. An int key is written or read
 * first and decides whether the nested record follows. The nested type does its own encoding, so
 * this class handles only the key and the branch.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Union: the element data is present only when dataAvailable is 0.
 */
public class OptionalScanningControllerBeamDataAtNozzleEntrance  implements XdrAble {
    public int dataAvailable;
    public ScanningControllerBeamDataAtNozzleEntrance nozzleEntranceElementData;

    public OptionalScanningControllerBeamDataAtNozzleEntrance() {
    }

    public OptionalScanningControllerBeamDataAtNozzleEntrance(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException {
        xdr.xdrEncodeInt(dataAvailable);
        switch ( dataAvailable ) {
        // With key 0, nozzleEntranceElementData must be non-null, or encoding throws a
        // NullPointerException. Any other key, for example 1, writes just the four-byte key.
        case 0:
            nozzleEntranceElementData.xdrEncode(xdr);
            break;
        default:
            break;
        }
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        dataAvailable = xdr.xdrDecodeInt();
        switch ( dataAvailable ) {
        case 0:
            nozzleEntranceElementData = new ScanningControllerBeamDataAtNozzleEntrance(xdr);
            break;
        // A nonzero key leaves the previous record in place instead of clearing it.
        default:
            break;
        }
    }

}
// End of OptionalScanningControllerBeamDataAtNozzleEntrance.java
