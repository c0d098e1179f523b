/*
 * Defines two int codes: 0 for data available, 1 for not available.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

public interface ScanningControllerBeamDataAtNozzleEntranceAvailable {
    int SC_BEAM_DATA_AT_NOZZLE_ENTRANCE_AVAILABLE = 0;
    int SC_BEAM_DATA_AT_NOZZLE_ENTRANCE_NOT_AVAILABLE = 1;
}
