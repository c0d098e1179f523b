/*
 * Carries one range record over ONC/RPC as XDR: two fixed-length float arrays, then three single
 * floats. Encoding and decoding walk the fields in the same order, so that order is the wire
 * layout, and changing it in only one method breaks the peer.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class RangeData  implements XdrAble {
    public float [] leftChannels;
    public float [] rightChannels;
    public float proximal;
    public float distal;
    public float modulation;

    public RangeData() {
    }

    public RangeData(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException {
        // XDR fixed-length arrays carry no length prefix on the wire. Both sides must therefore
        // agree on DR_MLIC_CHANNEL_NUMBER, and each array should hold exactly that many values.
        xdr.xdrEncodeFloatFixedVector(leftChannels, DataRecorderEye_v1_10.DR_MLIC_CHANNEL_NUMBER);
        xdr.xdrEncodeFloatFixedVector(rightChannels, DataRecorderEye_v1_10.DR_MLIC_CHANNEL_NUMBER);
        xdr.xdrEncodeFloat(proximal);
        xdr.xdrEncodeFloat(distal);
        xdr.xdrEncodeFloat(modulation);
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        leftChannels = xdr.xdrDecodeFloatFixedVector(DataRecorderEye_v1_10.DR_MLIC_CHANNEL_NUMBER);
        rightChannels = xdr.xdrDecodeFloatFixedVector(DataRecorderEye_v1_10.DR_MLIC_CHANNEL_NUMBER);
        proximal = xdr.xdrDecodeFloat();
        distal = xdr.xdrDecodeFloat();
        modulation = xdr.xdrDecodeFloat();
    }

}
// End of RangeData.java
