/*
 * Couples an int type code with a nested timestamp and writes them to XDR in that order; layer
 * records use it as the element type of their events array.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class PbsDataRecorderRpcLayerEvent
    implements XdrAble
{
    public int type;
    public PbsDataRecorderTime time;

    public PbsDataRecorderRpcLayerEvent() {
    }

    public PbsDataRecorderRpcLayerEvent(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        xdrDecode($xdr);
    }

    public void xdrEncode(XdrEncodingStream $xdr) throws OncRpcException, IOException {
        $xdr.xdrEncodeInt(type);
        // time must be non-null, because it is encoded by calling its own method.
        time.xdrEncode($xdr);
    }

    public void xdrDecode(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        type = $xdr.xdrDecodeInt();
        time = new PbsDataRecorderTime($xdr);
    }
}
// End of PbsDataRecorderRpcLayerEvent.java
