/*
 * Builds a layer record of the kind the scanning controller sends to the data recorder, with every
 * field it reaches set to an object or an array, never null. It serves as the one payload for both
 * the map record writer and the PBS data recorder RPC client. The record has no events or spot
 * data. It has two last-element entries, and its failure cause points four controller reports at
 * one shared object.
 */
package com.syvetia.pts.bms.recorder;

import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.A500ControllerErrorReport;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.A500ControllerNonScanErrorReport;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.A500ControllerScanState;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.OptionalScanningControllerBeamDataAtNozzleEntranceMulti;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcLayerData;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcLayerEvent;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcLayerRecord;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.ScanningControllerBeamData;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.ScanningControllerBeamDataMulti;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.ScanningControllerErrorReport;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.ScanningControllerFailureCause;

/**
 * Test helper: the layer records that the scanning controller sends to the data recorder.
 */
public final class LayerRecords
{
  /**
   * Only the static factory is used; no instance is ever made.
   */
  private LayerRecords()
  {
  }

  /** A record of a layer from a multiplexer, without spot data. */
  public static PbsDataRecorderRpcLayerRecord empty(int pBeamline, int pLayer)
  {
    // Beamline and layer come from the caller: the loopback test passes 2 and 4, the converter
    // test 1 and 1.
    PbsDataRecorderRpcLayerRecord record = new PbsDataRecorderRpcLayerRecord();
    record.beamlineId = pBeamline;
    record.layerId = pLayer;
    record.events = new PbsDataRecorderRpcLayerEvent[0];
    record.data = new PbsDataRecorderRpcLayerData[0];
    record.nozzleEntranceLastElementData = new OptionalScanningControllerBeamDataAtNozzleEntranceMulti();
    record.nozzleEntranceLastElementData.dataAvailable = 1;
    record.lastElementData = new ScanningControllerBeamDataMulti();
    // Two last-element entries, each given 32-channel arrays below.
    record.lastElementData.data = new ScanningControllerBeamData[] {new ScanningControllerBeamData(), new ScanningControllerBeamData()};
    for (ScanningControllerBeamData data : record.lastElementData.data)
    {
      // x and y of one entry share a single array of 32 zeros, so writing into one changes the
      // other.
      data.xChannels = data.yChannels = new float[32];
    }
    record.failureCause = new ScanningControllerFailureCause();
    record.failureCause.failureCause = new byte[0];
    record.failureCause.gatewayErrorReport = new ScanningControllerErrorReport();
    record.failureCause.sgcuErrorReport = new A500ControllerErrorReport();
    // The SGCU report claims the non-scan state, and the non-scan report it then needs is filled
    // in on the next line.
    record.failureCause.sgcuErrorReport.scanState = A500ControllerScanState.SC_CTRL_RPC_NON_SCAN_STATE;
    record.failureCause.sgcuErrorReport.nonScanErrorReport = new A500ControllerNonScanErrorReport();
    // The RCU and FCU reports are the same object as the SGCU report, so a change to any one of
    // them shows in all.
    record.failureCause.rcuErrorReport = record.failureCause.fcuErrorReport = record.failureCause.sgcuErrorReport;
    // NECU shares that object too, which makes four report fields on one instance.
    record.failureCause.necuErrorReport = record.failureCause.sgcuErrorReport;
    return record;
  }
}
