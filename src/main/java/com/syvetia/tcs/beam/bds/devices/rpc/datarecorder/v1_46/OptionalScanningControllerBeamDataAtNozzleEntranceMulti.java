/*
 * Serializes an optional multi-controller nozzle-entrance record as an XDR union. The int key
 * always comes first on the wire and decides whether the nested record is written or read after
 * it. The nested record encodes itself, so only the key and the branch live here.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Union: the multi-controller element data is present only when dataAvailable is 0.
 */
public class OptionalScanningControllerBeamDataAtNozzleEntranceMulti  implements XdrAble {
    public int dataAvailable;
    public ScanningControllerBeamDataAtNozzleEntranceMulti nozzleEntranceElementData;

    public OptionalScanningControllerBeamDataAtNozzleEntranceMulti() {
    }

    public OptionalScanningControllerBeamDataAtNozzleEntranceMulti(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException {
        xdr.xdrEncodeInt(dataAvailable);
        switch ( dataAvailable ) {
        // With key 0, the nested record must be non-null, or encoding throws a
        // NullPointerException. A key such as 2 writes only four bytes.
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
            nozzleEntranceElementData = new ScanningControllerBeamDataAtNozzleEntranceMulti(xdr);
            break;
        // A nonzero key decodes no body, and nozzleEntranceElementData keeps whatever it held
        // before.
        default:
            break;
        }
    }

}
// End of OptionalScanningControllerBeamDataAtNozzleEntranceMulti.java
