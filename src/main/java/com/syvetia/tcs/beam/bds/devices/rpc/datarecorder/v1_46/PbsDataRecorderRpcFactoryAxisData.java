/*
 * Adds two 32-entry channel arrays to the eight x and y float readings and encodes everything by
 * position to XDR. The 8 scalars plus 64 channel values make 72 floats, or 288 bytes, per record.
 * The decoding constructor hands off to xdrDecode, which reads fields in the same order xdrEncode
 * writes them.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class PbsDataRecorderRpcFactoryAxisData
    implements XdrAble
{
    public float xDoseRate;
    public float yDoseRate;
    public float xDose;
    public float yDose;
    public float xWidth;
    public float yWidth;
    public float xPosition;
    public float yPosition;
    public float[] xChannels;
    public float[] yChannels;

    public PbsDataRecorderRpcFactoryAxisData() {
    }

    public PbsDataRecorderRpcFactoryAxisData(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        xdrDecode($xdr);
    }

    public void xdrEncode(XdrEncodingStream $xdr) throws OncRpcException, IOException {
        $xdr.xdrEncodeFloat(xDoseRate);
        $xdr.xdrEncodeFloat(yDoseRate);
        $xdr.xdrEncodeFloat(xDose);
        $xdr.xdrEncodeFloat(yDose);
        $xdr.xdrEncodeFloat(xWidth);
        $xdr.xdrEncodeFloat(yWidth);
        $xdr.xdrEncodeFloat(xPosition);
        $xdr.xdrEncodeFloat(yPosition);
        // No count comes before either channel array and the decoder always reads 32 values per
        // axis, so each array must hold 32 elements for both sides to agree.
        $xdr.xdrEncodeFloatFixedVector(xChannels, 32);
        $xdr.xdrEncodeFloatFixedVector(yChannels, 32);
    }

    public void xdrDecode(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        xDoseRate = $xdr.xdrDecodeFloat();
        yDoseRate = $xdr.xdrDecodeFloat();
        xDose = $xdr.xdrDecodeFloat();
        yDose = $xdr.xdrDecodeFloat();
        xWidth = $xdr.xdrDecodeFloat();
        yWidth = $xdr.xdrDecodeFloat();
        xPosition = $xdr.xdrDecodeFloat();
        yPosition = $xdr.xdrDecodeFloat();
        // xChannels is read first, so the first 32 floats after yPosition belong to x and the next
        // 32 to y.
        xChannels = $xdr.xdrDecodeFloatFixedVector(32);
        yChannels = $xdr.xdrDecodeFloatFixedVector(32);
    }
}
// End of PbsDataRecorderRpcFactoryAxisData.java
