/*
 * Writes four float dose values as a fixed 16-byte XDR block: a primary and a redundant rate, then
 * a primary and a redundant dose. The same type is nested in both layer data and full update sets.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class PbsDataRecorderRpcDoseData
    implements XdrAble
{
    public float primaryDoseRate;
    public float redundantDoseRate;
    public float primaryDose;
    public float redundantDose;

    public PbsDataRecorderRpcDoseData() {
    }

    public PbsDataRecorderRpcDoseData(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        xdrDecode($xdr);
    }

    public void xdrEncode(XdrEncodingStream $xdr) throws OncRpcException, IOException {
        $xdr.xdrEncodeFloat(primaryDoseRate);
        $xdr.xdrEncodeFloat(redundantDoseRate);
        $xdr.xdrEncodeFloat(primaryDose);
        $xdr.xdrEncodeFloat(redundantDose);
    }

    /**
     * Nothing on the wire marks where one field ends, so only this read order tells primary and
     * redundant values apart, and it must match xdrEncode exactly.
     */
    public void xdrDecode(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        primaryDoseRate = $xdr.xdrDecodeFloat();
        redundantDoseRate = $xdr.xdrDecodeFloat();
        primaryDose = $xdr.xdrDecodeFloat();
        redundantDose = $xdr.xdrDecodeFloat();
    }
}
// End of PbsDataRecorderRpcDoseData.java
