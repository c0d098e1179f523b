/*
 * Wraps exactly two nozzle-entrance beam records as one XDR unit, with no count on the wire, and
 * decodes both in a row.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerBeamDataAtNozzleEntranceMulti implements XdrAble {

    public ScanningControllerBeamDataAtNozzleEntranceMulti() {
    }

    public ScanningControllerBeamDataAtNozzleEntranceMulti(
            XdrDecodingStream xdr)
                    throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        // The loop bound is the literal 2, not data.length, so data must hold at least two
        // non-null records before encoding. Otherwise the call throws NullPointerException or
        // ArrayIndexOutOfBoundsException. Any extra entries are ignored.
        for (int i = 0; i < 2; i++) {
            data[i].xdrEncode(xdr);
        }
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        int size = 2;
        data = new ScanningControllerBeamDataAtNozzleEntrance[size];
        for (int i = 0; i < size; i++) {
            data[i] = new ScanningControllerBeamDataAtNozzleEntrance(xdr);
        }
    }

    public ScanningControllerBeamDataAtNozzleEntrance data[];
}
// End of ScanningControllerBeamDataAtNozzleEntranceMulti.java
