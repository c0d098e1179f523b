/*
 * Mirrors ScanningControllerBeamData field for field and in the same wire order, so the two
 * records share the 296-byte XDR layout while staying separate types.
 * ScanningControllerBeamDataAtNozzleEntranceMulti decodes two of these in a row. Changing one
 * class's field order without the other still compiles, but the two would then disagree on the
 * wire.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerBeamDataAtNozzleEntrance
    implements
        XdrAble
{

    public ScanningControllerBeamDataAtNozzleEntrance() {
    }

    public ScanningControllerBeamDataAtNozzleEntrance(XdrDecodingStream xdr)
        throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
        throws OncRpcException, IOException {
        // The order is ints, then six floats, then the two channel vectors, then the validity
        // ints. xdrDecode must keep this exact sequence because XDR fields carry no names or tags.
        xdr.xdrEncodeInt(layerId);
        xdr.xdrEncodeInt(elementId);
        xdr.xdrEncodeFloat(xDose);
        xdr.xdrEncodeFloat(yDose);
        xdr.xdrEncodeFloat(xPosition);
        xdr.xdrEncodeFloat(yPosition);
        xdr.xdrEncodeFloat(xWidth);
        xdr.xdrEncodeFloat(yWidth);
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
        // The count 32 is fixed here as on the encode side. A peer that sends a different count
        // would misalign every field after it.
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
// End of ScanningControllerBeamDataAtNozzleEntrance.java
