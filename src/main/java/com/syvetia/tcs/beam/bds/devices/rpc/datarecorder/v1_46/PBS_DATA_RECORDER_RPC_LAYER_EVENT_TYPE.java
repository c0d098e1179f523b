/*
 * Int codes for layer event types, numbered 0 to 11. Preparation and irradiation each have
 * requested, started and completed codes, and finalization has started and completed. After those
 * come cancel, element start and end, and failure.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

public interface PBS_DATA_RECORDER_RPC_LAYER_EVENT_TYPE {
     int LAYER_PREPARATION_REQUESTED = 0;
     int LAYER_PREPARATION_STARTED = 1;
     int LAYER_PREPARATION_COMPLETED = 2;
     int LAYER_IRRADIATION_REQUESTED = 3;
     int LAYER_IRRADIATION_STARTED = 4;
     int LAYER_IRRADIATION_COMPLETED = 5;
     int LAYER_FINALIZATION_STARTED = 6;
     int LAYER_FINALIZATION_COMPLETED = 7;
     int LAYER_CANCEL_REQUESTED = 8;
     int ELEMENT_STARTED = 9;
     int ELEMENT_COMPLETED = 10;
     int FAILURE = 11;
}
// End of PBS_DATA_RECORDER_RPC_LAYER_EVENT_TYPE.java
