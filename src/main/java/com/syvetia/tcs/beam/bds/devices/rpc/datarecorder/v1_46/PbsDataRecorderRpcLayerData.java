/*
 * Groups a timestamp, an element id and six nested measurement blocks into one layer sample,
 * encoded and decoded by position over XDR. Two fields share the PbsDataRecorderRpcAxisData type,
 * so on the wire only their position, ic1Data before axisData, tells them apart.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class PbsDataRecorderRpcLayerData
    implements XdrAble
{
    public PbsDataRecorderTime time;
    public int elementId;
    public PbsDataRecorderRpcBeamProfileData beamProfile;
    public PbsDataRecorderRpcAxisData ic1Data;
    public PbsDataRecorderRpcAxisData axisData;
    public PbsDataRecorderRpcDoseData dose;
    public PbsDataRecorderRpcSmpsData smps;
    public PbsDataRecorderRpcQuadData quad;

    public PbsDataRecorderRpcLayerData() {
    }

    public PbsDataRecorderRpcLayerData(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        xdrDecode($xdr);
    }

    public void xdrEncode(XdrEncodingStream $xdr) throws OncRpcException, IOException {
        time.xdrEncode($xdr);
        $xdr.xdrEncodeInt(elementId);
        beamProfile.xdrEncode($xdr);
        ic1Data.xdrEncode($xdr);
        axisData.xdrEncode($xdr);
        dose.xdrEncode($xdr);
        smps.xdrEncode($xdr);
        quad.xdrEncode($xdr);
    }

    /**
     * Each nested constructor reads its whole block before the next one starts, so this order must
     * equal the order in xdrEncode. Swapping two lines misplaces their values, and where the block
     * sizes differ, every later field is misplaced as well.
     */
    public void xdrDecode(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        time = new PbsDataRecorderTime($xdr);
        elementId = $xdr.xdrDecodeInt();
        beamProfile = new PbsDataRecorderRpcBeamProfileData($xdr);
        ic1Data = new PbsDataRecorderRpcAxisData($xdr);
        axisData = new PbsDataRecorderRpcAxisData($xdr);
        dose = new PbsDataRecorderRpcDoseData($xdr);
        smps = new PbsDataRecorderRpcSmpsData($xdr);
        quad = new PbsDataRecorderRpcQuadData($xdr);
    }
}
// End of PbsDataRecorderRpcLayerData.java
