/*
 * Wraps two ScanningControllerBeamData records, 592 bytes in all, as one fixed-size XDR unit.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerBeamDataMulti implements XdrAble {

    public ScanningControllerBeamDataMulti() {
    }

    public ScanningControllerBeamDataMulti(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        for (int i = 0; i < 2; i++) {
            data[i].xdrEncode(xdr);
        }
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        // Decoding always allocates a new two-element array, dropping any earlier one. It fills
        // the array by letting each element's constructor read its own 296 bytes from the stream.
        // The encode loop relies on the same count of two.
        int size = 2;
        data = new ScanningControllerBeamData[size];
        for (int i = 0; i < size; i++) {
            data[i] = new ScanningControllerBeamData(xdr);
        }
    }

    public ScanningControllerBeamData data[];
}
// End of ScanningControllerBeamDataMulti.java
