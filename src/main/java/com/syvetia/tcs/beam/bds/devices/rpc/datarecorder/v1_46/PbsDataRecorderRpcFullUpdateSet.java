/*
 * Bundles one element's full snapshot, two ids followed by seven nested blocks, and sends it
 * through XDR by passing each block to its own encoder and decoder in a fixed order. The outer
 * record adds only the two leading ints. Its wire size is therefore 8 bytes plus the sizes of the
 * nested blocks, and any change to a nested type changes this record too.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class PbsDataRecorderRpcFullUpdateSet
    implements XdrAble
{
    public int beamlineId;
    public int elementId;
    public PbsDataRecorderRpcTargetData targets;
    public PbsDataRecorderRpcSmpsData smps;
    public PbsDataRecorderRpcQuadData quad;
    public PbsDataRecorderRpcBeamProfileData beamProfile;
    public PbsDataRecorderRpcDoseData dose;
    public PbsDataRecorderRpcFactoryAxisData axisData;
    public OptionalScanningControllerBeamDataAtNozzleEntrance nozzleEntranceData;

    public PbsDataRecorderRpcFullUpdateSet() {
    }

    public PbsDataRecorderRpcFullUpdateSet(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        xdrDecode($xdr);
    }

    /**
     * All seven nested references must be set; a null one makes this method throw
     * NullPointerException partway through, after the earlier fields are already on the stream.
     */
    public void xdrEncode(XdrEncodingStream $xdr) throws OncRpcException, IOException {
        $xdr.xdrEncodeInt(beamlineId);
        $xdr.xdrEncodeInt(elementId);
        targets.xdrEncode($xdr);
        smps.xdrEncode($xdr);
        quad.xdrEncode($xdr);
        beamProfile.xdrEncode($xdr);
        dose.xdrEncode($xdr);
        axisData.xdrEncode($xdr);
        nozzleEntranceData.xdrEncode($xdr);
    }

    public void xdrDecode(XdrDecodingStream $xdr) throws OncRpcException, IOException {
        beamlineId = $xdr.xdrDecodeInt();
        elementId = $xdr.xdrDecodeInt();
        targets = new PbsDataRecorderRpcTargetData($xdr);
        smps = new PbsDataRecorderRpcSmpsData($xdr);
        quad = new PbsDataRecorderRpcQuadData($xdr);
        beamProfile = new PbsDataRecorderRpcBeamProfileData($xdr);
        dose = new PbsDataRecorderRpcDoseData($xdr);
        axisData = new PbsDataRecorderRpcFactoryAxisData($xdr);
        nozzleEntranceData = new OptionalScanningControllerBeamDataAtNozzleEntrance($xdr);
    }
}
// End of PbsDataRecorderRpcFullUpdateSet.java
