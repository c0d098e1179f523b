/*
 * Holds one beam measurement record: layer and element ids, X and Y doses, positions and widths,
 * two fixed 32-float channel arrays and two validity ints, and moves it to and from XDR. xdrEncode
 * and xdrDecode walk the fields in the same order. ScanningControllerBeamDataMulti reads two of
 * these back to back from one stream.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerBeamData implements XdrAble {

    public ScanningControllerBeamData() {
    }

    public ScanningControllerBeamData(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        xdr.xdrEncodeInt(layerId);
        xdr.xdrEncodeInt(elementId);
        xdr.xdrEncodeFloat(xDose);
        xdr.xdrEncodeFloat(yDose);
        xdr.xdrEncodeFloat(xPosition);
        xdr.xdrEncodeFloat(yPosition);
        xdr.xdrEncodeFloat(xWidth);
        xdr.xdrEncodeFloat(yWidth);
        // Fixed vectors carry no length prefix, so each axis sends 32 floats, or 128 bytes. The
        // whole record is therefore 2 + 6 + 64 + 2 = 74 words, or 296 bytes.
        xdr.xdrEncodeFloatFixedVector(xChannels, 32);
        xdr.xdrEncodeFloatFixedVector(yChannels, 32);
        xdr.xdrEncodeInt(xValid);
        xdr.xdrEncodeInt(yValid);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        layerId = xdr.xdrDecodeInt();
        elementId = xdr.xdrDecodeInt();
        xDose = xdr.xdrDecodeFloat();
        yDose = xdr.xdrDecodeFloat();
        xPosition = xdr.xdrDecodeFloat();
        yPosition = xdr.xdrDecodeFloat();
        xWidth = xdr.xdrDecodeFloat();
        yWidth = xdr.xdrDecodeFloat();
        // The count must stay 32 to match the encode side. The returned array replaces whatever
        // reference the field held before.
        xChannels = xdr.xdrDecodeFloatFixedVector(32);
        yChannels = xdr.xdrDecodeFloatFixedVector(32);
        xValid = xdr.xdrDecodeInt();
        yValid = xdr.xdrDecodeInt();
    }

    public int layerId;
    public int elementId;
    public float xDose;
    public float yDose;
    public float xPosition;
    public float yPosition;
    public float xWidth;
    public float yWidth;
    public float xChannels[];
    public float yChannels[];
    public int xValid;
    public int yValid;
}
// End of ScanningControllerBeamData.java
