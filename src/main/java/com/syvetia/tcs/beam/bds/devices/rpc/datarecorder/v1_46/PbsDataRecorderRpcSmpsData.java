/*
 * Holds eight float readings, a current and a voltage for the primary and redundant channels on X
 * and Y, and moves them to and from an ONC/RPC XDR stream. The decoding constructor fills a new
 * instance straight from the stream. The no-argument constructor leaves every field at 0.0f for
 * the caller to set before encoding.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class PbsDataRecorderRpcSmpsData implements XdrAble {

    public PbsDataRecorderRpcSmpsData() {
    }

    public PbsDataRecorderRpcSmpsData(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    /**
     * Writes the fields as eight 4-byte XDR floats, 32 bytes in all, in X-then-Y order. This order
     * must match xdrDecode and the peer, because XDR fields carry no names.
     */
    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        xdr.xdrEncodeFloat(primaryCurrentX);
        xdr.xdrEncodeFloat(primaryVoltageX);
        xdr.xdrEncodeFloat(redundantCurrentX);
        xdr.xdrEncodeFloat(redundantVoltageX);
        xdr.xdrEncodeFloat(primaryCurrentY);
        xdr.xdrEncodeFloat(primaryVoltageY);
        xdr.xdrEncodeFloat(redundantCurrentY);
        xdr.xdrEncodeFloat(redundantVoltageY);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        primaryCurrentX = xdr.xdrDecodeFloat();
        primaryVoltageX = xdr.xdrDecodeFloat();
        redundantCurrentX = xdr.xdrDecodeFloat();
        redundantVoltageX = xdr.xdrDecodeFloat();
        primaryCurrentY = xdr.xdrDecodeFloat();
        primaryVoltageY = xdr.xdrDecodeFloat();
        redundantCurrentY = xdr.xdrDecodeFloat();
        redundantVoltageY = xdr.xdrDecodeFloat();
    }

    public float primaryCurrentX;
    public float primaryVoltageX;
    public float redundantCurrentX;
    public float redundantVoltageX;
    public float primaryCurrentY;
    public float primaryVoltageY;
    public float redundantCurrentY;
    public float redundantVoltageY;
}
// End of PbsDataRecorderRpcSmpsData.java
