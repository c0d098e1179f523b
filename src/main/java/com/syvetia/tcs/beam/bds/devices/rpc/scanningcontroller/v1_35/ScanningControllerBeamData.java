/*
 * Encodes and decodes one beam measurement record in XDR: two int identifiers, six floats for X
 * and Y dose, position and width, two 32-float channel arrays and two int validity values. Every
 * value takes four bytes, so a record is 4 x 4 + 70 x 4 = 296 bytes. Fields travel in declaration
 * order, and decode must mirror encode exactly.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/** Represents the ScanningControllerBeamData structure */
public class ScanningControllerBeamData implements XdrAble {
    public int layerId;
    public int elementId;
    public float xDose;
    public float yDose;
    public float xPosition;
    public float yPosition;
    public float xWidth;
    public float yWidth;
    public float[] xChannels;
    public float[] yChannels;
    public int xValid;
    public int yValid;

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
        // A fixed vector is written with no length prefix, so both sides depend on the count 32.
        // xChannels and yChannels must be non-null before encoding.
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
        xChannels = xdr.xdrDecodeFloatFixedVector(32);
        yChannels = xdr.xdrDecodeFloatFixedVector(32);
        xValid = xdr.xdrDecodeInt();
        yValid = xdr.xdrDecodeInt();
    }


}
// End of ScanningControllerBeamData.java
