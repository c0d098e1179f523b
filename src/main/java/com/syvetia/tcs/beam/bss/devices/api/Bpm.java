/*
 * Declares a connected device that can be inserted or retracted and that runs continuous,
 * calibration and profile acquisitions, reporting its state as Status.
 */
package com.syvetia.tcs.beam.bss.devices.api;

import com.syvetia.icomp.devices.Device;
import com.syvetia.tcs.beam.bms.devices.api.ConnectedDevice;

public interface Bpm extends Device, ConnectedDevice {

	/**
	 * Property names under which the status and the inserted and retracted flags are published,
	 * alongside the connected property.
	 */
	public static final String BPM_STATUS_PROPERTY = "bpmStatus";
    public static final String BPM_INSERTED_PROPERTY = "bpmInserted";
    public static final String BPM_RETRACTED_PROPERTY = "bpmRetracted";
	
    public void insert();

    public void retract();

    Bpm.Status getInternalStatus();

    boolean isInserted();

    boolean isRetracted();

    void startContinuousAcquisition();

    void stopContinuousAcquisition();

    void startCalibration();

    void startProfileAcquisition(int num);

    void stopProfileAcquisition();

    void callReset();

    enum Status{
        UNINITIALIZED,
        INCORRECT_OUT,
        INCORRECT_IN,
        RETRACTING,
        INSERTING,
        INSERTED,
        RETRACTED,
    }
}
