/*
 * Holds one nozzle-entrance sample for the x and y axes: dose, position, width and per-channel
 * readings. It converts the sample to and from the XDR wire form used by ONC/RPC. Encoding and
 * decoding walk the fields in the same fixed order. XDR carries no field names or tags, so that
 * shared order is the only thing that lets a peer read the values back.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Values measured at the entrance of the treatment head.
 *
 */
public class BeamDataAtNozzleEntrance implements XdrAble {
    public float xDose;
    public float yDose;
    public float xPosition;
    public float yPosition;
    public float xWidth;
    public float yWidth;
    /**
     * Both channel arrays are sent as fixed-length XDR vectors of DR_IC1_CHANNEL_NUMBER, which is
     * 12 floats, with no length prefix. Each array must hold exactly that many entries, and both
     * sides must agree on the count.
     */
    public float [] xChannels;
    public float [] yChannels;

    public BeamDataAtNozzleEntrance() {
        super();
    }

    /**
     * Fills every field straight from the stream. Enclosing messages such as
     * EyeDataRecorderRpcCurrentData build this part this way while they decode.
     */
    public BeamDataAtNozzleEntrance(XdrDecodingStream xdr)
    throws org.acplt.oncrpc.OncRpcException, java.io.IOException {
        super();
	    xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, IOException {
        xdr.xdrEncodeFloat ( this.xDose);
        xdr.xdrEncodeFloat ( this.yDose);
        xdr.xdrEncodeFloat ( this.xPosition);
        xdr.xdrEncodeFloat ( this.yPosition);
        xdr.xdrEncodeFloat ( this.xWidth);
        xdr.xdrEncodeFloat ( this.yWidth);
        // Wire size is fixed: six 4-byte floats plus two 12-float vectors, 24 + 96 = 120 bytes.
        xdr.xdrEncodeFloatFixedVector ( this.xChannels, DataRecorderEye_v1_10.DR_IC1_CHANNEL_NUMBER);
        xdr.xdrEncodeFloatFixedVector ( this.yChannels, DataRecorderEye_v1_10.DR_IC1_CHANNEL_NUMBER);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, IOException {
        this.xDose = xdr.xdrDecodeFloat ( );
        this.yDose = xdr.xdrDecodeFloat ( );
        this.xPosition = xdr.xdrDecodeFloat ( );
        this.yPosition = xdr.xdrDecodeFloat ( );
        this.xWidth = xdr.xdrDecodeFloat ( );
        this.yWidth = xdr.xdrDecodeFloat ( );
        // Each read must mirror the matching xdrEncode line. A read out of order would
        // misinterpret this and every later field.
        this.xChannels = xdr.xdrDecodeFloatFixedVector ( DataRecorderEye_v1_10.DR_IC1_CHANNEL_NUMBER);
        this.yChannels = xdr.xdrDecodeFloatFixedVector ( DataRecorderEye_v1_10.DR_IC1_CHANNEL_NUMBER);
    }

}
// End of BeamDataAtNozzleEntrance.java
