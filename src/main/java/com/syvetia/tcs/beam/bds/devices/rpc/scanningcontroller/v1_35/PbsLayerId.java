package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Identifier of a PBS layer, sent as an XDR int like the layerId of the beam data records.
 */
public class PbsLayerId implements XdrAble {
    public int value;

    /**
     * Builds an id to send; the other constructor reads one from a stream.
     */
    public PbsLayerId(int value) {
        this.value = value;
    }

    public PbsLayerId(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        // Encoded as one four-byte XDR int.
        xdr.xdrEncodeInt(value);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        value = xdr.xdrDecodeInt();
    }

}
// End of PbsLayerId.java
