/*
 * Holds four float values, a beam current, the X and Y currents and a dose, and reads or writes
 * them as XDR. The decoding constructor fills a new instance straight from the stream.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class PbsDataRecorderRpcTargetData implements XdrAble {

    public PbsDataRecorderRpcTargetData() {
    }

    public PbsDataRecorderRpcTargetData(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        // Each value goes out as a 4-byte float, 16 bytes in all. xdrDecode reads them back in the
        // same order, so moving one line here without its partner there shifts every later field.
        xdr.xdrEncodeFloat(beamCurrent);
        xdr.xdrEncodeFloat(currentX);
        xdr.xdrEncodeFloat(currentY);
        xdr.xdrEncodeFloat(dose);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        beamCurrent = xdr.xdrDecodeFloat();
        currentX = xdr.xdrDecodeFloat();
        currentY = xdr.xdrDecodeFloat();
        dose = xdr.xdrDecodeFloat();
    }

    public float beamCurrent;
    public float currentX;
    public float currentY;
    public float dose;
}
// End of PbsDataRecorderRpcTargetData.java
