package com.syvetia.pts.bms.recorder.server;

import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcLayerRecord;

/**
 * Receives map records from the data recorder layer and reports irradiation progress per map ID.
 * The map ID passed to the query must match one announced by a Map_Start for a meaningful answer.
 */
public interface PbsDataRecorder
{
   /**
    * Invoked when a new record
    * has been sent to the data recorder.
    * 
    * @param pRecord the new record
    * @param pLogSuffix the log suffix.
    * @return true if the new record was successfully saved.
    */
   boolean saveMapRecord(PbsDataRecorderRpcLayerRecord pRecord, String pLogSuffix);

   /**
    * Returns the ID of the last irradiated spot 
    *  known at the recorder since the reception of the Map_Start for the specified MapId.
    *  If no Map_Spot received since the map_start of this MapId, return -1.
    * 
    *  @param pMapId the map ID to consider
    *  @return id of the last irradiated spot known at the recorder since the reception of the Map_start.
    *   Return -1 if no Map_Spot received since the last Map_start.
    */
   int getIdOfLastIrradiatedSpot(int pMapId);
}
