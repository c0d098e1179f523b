/*
 * Holds eight float readings in x and y pairs and moves them to and from an XDR stream. Both the
 * decoding constructor and xdrDecode fill the fields, and xdrEncode writes them back in the same
 * fixed order. Each value is a 4-byte float, so a record always takes 32 bytes.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class PbsDataRecorderRpcAxisData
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

    public PbsDataRecorderRpcAxisData() {
    }

    public PbsDataRecorderRpcAxisData(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        xdrDecode($xdr);
    }

    /**
     * Only the bare values are written, with no length or tag, so a reader finds each field by its
     * position alone; reordering these lines without changing xdrDecode the same way scrambles
     * every field after the change.
     */
    public void xdrEncode(XdrEncodingStream $xdr) throws OncRpcException, IOException {
        $xdr.xdrEncodeFloat(xDoseRate);
        $xdr.xdrEncodeFloat(yDoseRate);
        $xdr.xdrEncodeFloat(xDose);
        $xdr.xdrEncodeFloat(yDose);
        $xdr.xdrEncodeFloat(xWidth);
        $xdr.xdrEncodeFloat(yWidth);
        $xdr.xdrEncodeFloat(xPosition);
        $xdr.xdrEncodeFloat(yPosition);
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
    }
}
// End of PbsDataRecorderRpcAxisData.java
