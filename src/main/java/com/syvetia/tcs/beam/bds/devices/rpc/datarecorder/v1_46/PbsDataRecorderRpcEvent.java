/*
 * Pairs a beamline id and a nested timestamp with a variable-length byte payload. The payload is
 * written with its own length prefix, so records of different sizes can follow one another on one
 * stream.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class PbsDataRecorderRpcEvent
    implements XdrAble
{
    public int beamlineId;
    public PbsDataRecorderTime timeStamp;
    public byte[] info;

    public PbsDataRecorderRpcEvent() {
    }

    public PbsDataRecorderRpcEvent(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        xdrDecode($xdr);
    }

    public void xdrEncode(XdrEncodingStream $xdr) throws OncRpcException, IOException {
        $xdr.xdrEncodeInt(beamlineId);
        timeStamp.xdrEncode($xdr);
        // info must be non-null; an empty array is valid and is written as a zero length.
        $xdr.xdrEncodeByteVector(info);
    }

    public void xdrDecode(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        beamlineId = $xdr.xdrDecodeInt();
        timeStamp = new PbsDataRecorderTime($xdr);
        info = $xdr.xdrDecodeByteVector();
    }
}
// End of PbsDataRecorderRpcEvent.java
