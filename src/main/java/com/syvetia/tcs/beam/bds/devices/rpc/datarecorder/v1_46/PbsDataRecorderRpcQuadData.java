/*
 * Holds current and voltage readings for a primary and a redundant channel on both the x and y
 * axes, and encodes them as eight consecutive XDR floats, 32 bytes.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class PbsDataRecorderRpcQuadData
    implements XdrAble
{
    public float primaryCurrentX;
    public float primaryVoltageX;
    public float redundantCurrentX;
    public float redundantVoltageX;
    public float primaryCurrentY;
    public float primaryVoltageY;
    public float redundantCurrentY;
    public float redundantVoltageY;

    public PbsDataRecorderRpcQuadData() {
    }

    /**
     * Reads a complete block at once, so an object built this way needs no further call before
     * use; the no-argument constructor instead leaves all eight values at 0.0.
     */
    public PbsDataRecorderRpcQuadData(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        xdrDecode($xdr);
    }

    /**
     * All x values come before all y values; within each axis the order is primary current,
     * primary voltage, then the redundant pair, and xdrDecode must follow the same sequence.
     */
    public void xdrEncode(XdrEncodingStream $xdr) throws OncRpcException, IOException {
        $xdr.xdrEncodeFloat(primaryCurrentX);
        $xdr.xdrEncodeFloat(primaryVoltageX);
        $xdr.xdrEncodeFloat(redundantCurrentX);
        $xdr.xdrEncodeFloat(redundantVoltageX);
        $xdr.xdrEncodeFloat(primaryCurrentY);
        $xdr.xdrEncodeFloat(primaryVoltageY);
        $xdr.xdrEncodeFloat(redundantCurrentY);
        $xdr.xdrEncodeFloat(redundantVoltageY);
    }

    public void xdrDecode(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        primaryCurrentX = $xdr.xdrDecodeFloat();
        primaryVoltageX = $xdr.xdrDecodeFloat();
        redundantCurrentX = $xdr.xdrDecodeFloat();
        redundantVoltageX = $xdr.xdrDecodeFloat();
        primaryCurrentY = $xdr.xdrDecodeFloat();
        primaryVoltageY = $xdr.xdrDecodeFloat();
        redundantCurrentY = $xdr.xdrDecodeFloat();
        redundantVoltageY = $xdr.xdrDecodeFloat();
    }
}
// End of PbsDataRecorderRpcQuadData.java
