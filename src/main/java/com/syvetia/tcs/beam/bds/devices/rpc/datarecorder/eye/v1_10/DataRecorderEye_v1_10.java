package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10;

/**
 * ================================
 * == Data Recorder eye Protocol ==
 * ================================
 *
 */
public interface DataRecorderEye_v1_10 {

    /**
     * The RPC program number for DataRecorderRpc.
     */
    int RPC_PROGRAM_EYE = 55555557;

	/**
	 * Carried in the package name as v1_10; if the wire layout changes, this value and the package
	 * should change together.
	 */
	int DATA_RECORDER_EYE_INTERFACE_VERSION = 1100;

    /**
     * Fixed channel counts shape the wire format: 12 floats per axis in BeamDataAtNozzleEntrance
     * and 32 per axis in EyeDataRecorderRpcCurrentData. Changing one breaks decoding against any
     * peer still using the old count.
     */
    int DR_IC1_CHANNEL_NUMBER= 12;
    int DR_IC23_CHANNEL_NUMBER= 32;

	int DR_MLIC_CHANNEL_NUMBER = 46;

    /**
     * The Version of the DataRecorderRpc.
     */
    int RPC_VERSION_EYE = 1;

    /**
     * The RPC procedure number for eyeDataRecorderRpcUpdate.
     * @see EyeDataRecorderRpcCurrentData
     * @see EyeDataRecorderRpcStatus
     */
    int eyeDataRecorderRpcUpdate_1 = 2;

    /**
     * The RPC procedure number for eyeDataRecorderRpcSelectBeam.
     * @see EyeDataRecorderRpcBeamInfo
     * @see EyeDataRecorderRpcStatus
     */
    int eyeDataRecorderRpcSelectBeam_1 = 10;

    /**
     * The RPC procedure number for eyeDataRecorderRpcUnselectBeam.
     * @see EyeDataRecorderRpcStatus
     */
    int eyeDataRecorderRpcUnselectBeam_1 = 11;

    /**
     * The RPC procedure number for eyeDataRecorderRpcRecordEvent.
     * @see EyeDataRecorderRpcEvent
     * @see EyeDataRecorderRpcStatus
     */
    int eyeDataRecorderRpcRecordEvent_1 = 14;

    /**
     * The RPC procedure number for getVersion.
     */
    int getVersion_1 = 50;

}
// End of DataRecorderEye_v1_10.java
