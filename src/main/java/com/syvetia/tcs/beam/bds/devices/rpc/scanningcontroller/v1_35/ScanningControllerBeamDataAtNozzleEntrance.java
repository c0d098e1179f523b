/*
 * Encodes and decodes a beam measurement record whose XDR layout matches
 * ScanningControllerBeamData field for field: layer and element ids, X and Y dose, position and
 * width, two 32-float channel arrays, then the X and Y validity ints. At four bytes per value it
 * is 296 bytes, so each class can read the bytes the other writes.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/** Represents the ScanningControllerBeamDataAtNozzleEntrance structure */
public class ScanningControllerBeamDataAtNozzleEntrance implements XdrAble {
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

    public ScanningControllerBeamDataAtNozzleEntrance() {
    }

    public ScanningControllerBeamDataAtNozzleEntrance(XdrDecodingStream xdr)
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
        // Both channel arrays go out as 32 floats with no length word, so they must be set before
        // encoding, while decoding fills them with new 32-element arrays.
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
        // The validity ints follow 32 bytes of scalars and 256 bytes of channels, so xValid starts
        // at byte 288 and yValid at byte 292.
        xValid = xdr.xdrDecodeInt();
        yValid = xdr.xdrDecodeInt();
    }


}
// End of ScanningControllerBeamDataAtNozzleEntrance.java
