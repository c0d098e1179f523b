/*
 * Carries one measurement update for the update procedure. It holds a timestamp, a room
 * identifier, primary and redundant dose, beam position and width, and 32-channel x and y
 * profiles. The nozzle-entrance sample and range data follow as nested parts. Everything is
 * serialized in one fixed XDR order, and the nested parts are handled by their own xdrEncode
 * methods and stream-reading constructors.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/*
 * Current measured beam data sent with each update.
 */
public class EyeDataRecorderRpcCurrentData implements XdrAble {

    public EyeDataRecorderTime time;
    public byte [] roomId;
    public float primaryDose;
    public float redundantDose;
    public float xPosition;
    public float yPosition;
    public float xWidth;
    public float yWidth;
    /**
     * These profiles use DR_IC23_CHANNEL_NUMBER, 32 floats each, sent without a length prefix,
     * which is 256 bytes for the pair. The nested BeamDataAtNozzleEntrance instead uses 12-float
     * arrays.
     */
    public float [] xChannels;
    public float [] yChannels;
    public BeamDataAtNozzleEntrance nozzleEntranceElementData;
    public RangeData rangeData;


    public EyeDataRecorderRpcCurrentData () {
        super();
    }

    public EyeDataRecorderRpcCurrentData (XdrDecodingStream xdr)
    throws org.acplt.oncrpc.OncRpcException, java.io.IOException {
        super();
	    xdrDecode(xdr);
    }

    public void xdrEncode (XdrEncodingStream xdr)
         throws OncRpcException, IOException {
        // time, nozzleEntranceElementData and rangeData must be non-null here, because their
        // xdrEncode methods are called on them directly.
        this.time.xdrEncode ( xdr);
        xdr.xdrEncodeByteVector ( this.roomId);
        xdr.xdrEncodeFloat ( this.primaryDose);
        xdr.xdrEncodeFloat ( this.redundantDose);
        xdr.xdrEncodeFloat ( this.xPosition);
        xdr.xdrEncodeFloat ( this.yPosition);
        xdr.xdrEncodeFloat ( this.xWidth);
        xdr.xdrEncodeFloat ( this.yWidth);
        xdr.xdrEncodeFloatFixedVector ( this.xChannels, DataRecorderEye_v1_10.DR_IC23_CHANNEL_NUMBER);
        xdr.xdrEncodeFloatFixedVector ( this.yChannels, DataRecorderEye_v1_10.DR_IC23_CHANNEL_NUMBER);
        this.nozzleEntranceElementData.xdrEncode ( xdr);
        this.rangeData.xdrEncode ( xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, IOException {
        // The reads mirror xdrEncode one for one. A change to either list must be made to the
        // other, or every field after the change is misread.
        this.time = new EyeDataRecorderTime ( xdr);
        this.roomId = xdr.xdrDecodeByteVector ( );
        this.primaryDose = xdr.xdrDecodeFloat ( );
        this.redundantDose = xdr.xdrDecodeFloat ( );
        this.xPosition = xdr.xdrDecodeFloat ( );
        this.yPosition = xdr.xdrDecodeFloat ( );
        this.xWidth = xdr.xdrDecodeFloat ( );
        this.yWidth = xdr.xdrDecodeFloat ( );
        this.xChannels = xdr.xdrDecodeFloatFixedVector ( DataRecorderEye_v1_10.DR_IC23_CHANNEL_NUMBER);
        this.yChannels = xdr.xdrDecodeFloatFixedVector ( DataRecorderEye_v1_10.DR_IC23_CHANNEL_NUMBER);
        this.nozzleEntranceElementData = new BeamDataAtNozzleEntrance ( xdr);
        this.rangeData = new RangeData ( xdr);

    }

}
// End of EyeDataRecorderRpcCurrentData.java
