/*
 * Shared constants: the program and version numbers, the three procedure numbers that client and
 * server dispatch on, and one more int constant.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

public interface DataRecorder_v1_46 {

    int RPC_VERSION_PBS = 1;
    int RPC_PROGRAM_PBS = 55555556;
    int pbsDataRecorderRpcSaveLayerRecord_1 = 1;
    int pbsDataRecorderRpcUpdate_1 = 2;

     int SC_CTRL_MAX_FAILURE_CAUSE_LENGTH = 1000;

    int pbsDataRecorderRpcFactoryUpdate_1 = 3;

}
// End of DataRecorder_v1_46.java
