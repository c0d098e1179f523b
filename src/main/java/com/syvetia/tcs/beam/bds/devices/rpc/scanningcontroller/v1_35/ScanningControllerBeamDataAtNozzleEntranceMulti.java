/*
 * Wraps exactly two nozzle entrance records sent back to back with no count prefix, for 2 x 296 =
 * 592 bytes in XDR.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/** Represents the ScanningControllerBeamDataAtNozzleEntranceMulti structure */
public class ScanningControllerBeamDataAtNozzleEntranceMulti implements XdrAble {
    public ScanningControllerBeamDataAtNozzleEntrance[] data;

    public ScanningControllerBeamDataAtNozzleEntranceMulti() {
    }

    public ScanningControllerBeamDataAtNozzleEntranceMulti(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        // Writes only entries 0 and 1, so data must hold at least two non-null records, and any
        // further entries are not sent.
        for (int $idx = 0; $idx < 2; ++$idx) {
            data[$idx].xdrEncode(xdr);
        }
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        // Decoding always replaces data with a new two-element array and fills it in stream order.
        data = new ScanningControllerBeamDataAtNozzleEntrance[2];
        for (int $idx = 0; $idx < 2; ++$idx) {
            data[$idx] = new ScanningControllerBeamDataAtNozzleEntrance(xdr);
        }
    }


}
// End of ScanningControllerBeamDataAtNozzleEntranceMulti.java
