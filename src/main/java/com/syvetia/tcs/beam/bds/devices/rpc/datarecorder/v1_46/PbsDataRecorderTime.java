/*
 * Holds a time as two ints, epochTime and nrOfMicrosecs, and moves them to and from an XDR stream
 * in that order.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class PbsDataRecorderTime implements XdrAble {

    public PbsDataRecorderTime() {
    }

    public PbsDataRecorderTime(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        // The pair takes 8 bytes. Nothing here checks ranges or normalises the two values, so they
        // pass through as given.
        xdr.xdrEncodeInt(epochTime);
        xdr.xdrEncodeInt(nrOfMicrosecs);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        epochTime = xdr.xdrDecodeInt();
        nrOfMicrosecs = xdr.xdrDecodeInt();
    }

    public int epochTime;
    public int nrOfMicrosecs;
}
// End of PbsDataRecorderTime.java
