/*
 * Encodes and decodes one sample record: a beamline and element identity, a nested timestamp, six
 * scalar floats, two channel arrays and an optional nozzle-entrance block, all in one fixed order.
 * Nested types read and write themselves on the same stream, so each call moves a shared position
 * forward. The caller gets either a fully filled object or an exception.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class PbsDataRecorderRpcCurrentData
    implements XdrAble
{
    public int beamlineId;
    public PbsDataRecorderTime time;
    public int mapId;
    public int elementId;
    public float primaryDose;
    public float redundantDose;
    public float xPosition;
    public float yPosition;
    public float xWidth;
    public float yWidth;
    public float[] xChannels;
    public float[] yChannels;
    public OptionalScanningControllerBeamDataAtNozzleEntrance nozzleEntranceElementData;

    public PbsDataRecorderRpcCurrentData() {
    }

    public PbsDataRecorderRpcCurrentData(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        xdrDecode($xdr);
    }

    /**
     * Every object field must be non-null before encoding; time and nozzleEntranceElementData are
     * called directly, so a null raises NullPointerException.
     */
    public void xdrEncode(XdrEncodingStream $xdr) throws OncRpcException, IOException {
        $xdr.xdrEncodeInt(beamlineId);
        time.xdrEncode($xdr);
        $xdr.xdrEncodeInt(mapId);
        $xdr.xdrEncodeInt(elementId);
        $xdr.xdrEncodeFloat(primaryDose);
        $xdr.xdrEncodeFloat(redundantDose);
        $xdr.xdrEncodeFloat(xPosition);
        $xdr.xdrEncodeFloat(yPosition);
        $xdr.xdrEncodeFloat(xWidth);
        $xdr.xdrEncodeFloat(yWidth);
        // Fixed vectors carry no length on the wire and the reader always takes 32 floats, so each
        // channel array must hold 32 values to keep the stream aligned.
        $xdr.xdrEncodeFloatFixedVector(xChannels, 32);
        $xdr.xdrEncodeFloatFixedVector(yChannels, 32);
        nozzleEntranceElementData.xdrEncode($xdr);
    }

    public void xdrDecode(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        beamlineId = $xdr.xdrDecodeInt();
        time = new PbsDataRecorderTime($xdr);
        mapId = $xdr.xdrDecodeInt();
        elementId = $xdr.xdrDecodeInt();
        primaryDose = $xdr.xdrDecodeFloat();
        redundantDose = $xdr.xdrDecodeFloat();
        xPosition = $xdr.xdrDecodeFloat();
        yPosition = $xdr.xdrDecodeFloat();
        xWidth = $xdr.xdrDecodeFloat();
        yWidth = $xdr.xdrDecodeFloat();
        // Yields a 32-element array and replaces any array reference the object held before.
        xChannels = $xdr.xdrDecodeFloatFixedVector(32);
        yChannels = $xdr.xdrDecodeFloatFixedVector(32);
        nozzleEntranceElementData = new OptionalScanningControllerBeamDataAtNozzleEntrance($xdr);
    }
}
// End of PbsDataRecorderRpcCurrentData.java
