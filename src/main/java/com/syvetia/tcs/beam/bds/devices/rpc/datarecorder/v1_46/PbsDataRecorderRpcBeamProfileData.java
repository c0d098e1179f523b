/*
 * Carries three float values and writes them to XDR in declaration order, 12 bytes per record,
 * with a matching decoder; because layer and full-update records nest it, its size moves every
 * field they read after it.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class PbsDataRecorderRpcBeamProfileData
    implements XdrAble
{
    public float beamCurrent;
    public float FieldX;
    public float FieldY;

    public PbsDataRecorderRpcBeamProfileData() {
    }

    /**
     * Consumes exactly 12 bytes from the stream and leaves it at whatever the enclosing record
     * decodes next.
     */
    public PbsDataRecorderRpcBeamProfileData(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        xdrDecode($xdr);
    }

    public void xdrEncode(XdrEncodingStream $xdr) throws OncRpcException, IOException {
        $xdr.xdrEncodeFloat(beamCurrent);
        $xdr.xdrEncodeFloat(FieldX);
        $xdr.xdrEncodeFloat(FieldY);
    }

    public void xdrDecode(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        beamCurrent = $xdr.xdrDecodeFloat();
        FieldX = $xdr.xdrDecodeFloat();
        FieldY = $xdr.xdrDecodeFloat();
    }
}
// End of PbsDataRecorderRpcBeamProfileData.java
