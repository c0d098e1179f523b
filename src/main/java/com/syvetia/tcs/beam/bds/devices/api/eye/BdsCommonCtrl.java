/*
 * Drives nozzle and beam delivery steps: most operations come as a command method plus a boolean
 * check...State query named after it, so callers issue the command and then poll the query. The
 * string constants name the corresponding done events and status properties. Beam observation
 * works differently, returning Promises for start, stop and data retrieval, with
 * getBeamObservationStatus giving the current state.
 */
package com.syvetia.tcs.beam.bds.devices.api.eye;

import com.syvetia.icomp.core.promise.Promise;
import com.syvetia.icomp.devices.Device;
import com.syvetia.pts.bms.bds.devices.api.BeamObservationStatus;
import com.syvetia.pts.bms.dosimetry.api.DosimetryContext;
import com.syvetia.tcs.beam.bds.devices.api.eye.proxy.BeamObservationFrontEnd;

public interface BdsCommonCtrl extends Device {

	String NOZZLE_EQUIPMENT_PREPARATION_DONE = "NozzleEquipmentPreparationDone";
	String RM_WHEEL_PREPARATION_DONE = "NozzleRMWheelPreparationDone";
	String CANCEL_NOZZLE_PREPARATION_DONE = "CancelNozzlePreparationDone";	
	String STOP_IC_MEASUREMENTS_DONE = "StopIcMeasurementsDone";
	String SET_READY_FOR_IRRADITION_DONE = "SetReadyForIrradiationDone";
	String UNSET_READY_FOR_IRRADITION_DONE = "UnsetReadyForIrradiationDone";
	String TUNING_PREPARATION_DONE = "TuningPreparationDone";
	String IRRADIATION_PREPARATION_DONE = "IrradiationPreparationDone";
	String STOP_IRRADIATION_DONE = "StopIrradiationDone";
	String DISABLE_BEAM_DONE = "DisableBeamDone";
	String DOSE_REACHED_ON_DCEU = "DoseReachedOnDceu";
	String DOSE_REACHED_ON_IC2 = "DoseReachedOnIc2";
	String DOSE_REACHED_ON_IC3 = "DoseReachedOnIc3";
	String RANGE_MODULATOR_DRAWER_CLOSED = "RangeModulatorDrawerClosed";
    String BEAM_OBSERVATION_STATUS = "BeamObservationStatus";


	/**
	 * Receives the two device ids as plain strings, dose device first and lollipop device second.
	 */
	void setSpecifiedDeviceIds(String pDoseDeviceId, String pLollipopDeviceId);

    /**
     * Nozzle preparation is split in two stages, everything but the range modulator wheel here and
     * then prepareNozzleRmWheel, each with its own check method.
     */
    void prepareNozzleEquipmentButRmWheel(DosimetryContext pDosimetrySettings, NozzleEquipmentParameter pNozzleParameter);
    
    boolean checkNozzleEquipmentButRmWheelPreparationState();

    void prepareNozzleRmWheel();

    void startCheckingNozzleWithRmWheelPreparation();

    boolean checkNozzleWithRmWheelPreparationState();

    boolean isRangeModulatorDrawerClosed();

	void leaveNozzlePreparation();

	void cancelNozzlePreparation();
	
	boolean checkNozzlePreparationCancellationState();

	void stopIcMeasurements();
	
	boolean checkStoppingIcMeasurementsState();

    void setReadyForIrradiation(boolean pWPOSViaBDSDeliveryMode);

    boolean checkReadyForIrradiationState();
    
    boolean checkReadyForIrradiationUnsetState();
        
    void prepareForTuning();

    boolean checkTuningPreparationState();

    /**
     * Unlike disableBeam, this has no check method to poll afterwards.
     */
    void enableBeamWithoutFeedback(boolean pReadyForIrradiationPreparation);

    void disableBeam();

    boolean checkDisableBeamState();
    
    void prepareForIrradiation();

    boolean checkIrradiationPreparationState();

    void stopIrradiation();

    boolean checkStopIrradiationState();

    void authorizeDoseCountReset();

    void disableDoseCountReset();

    boolean isDoseReachedOnDceu();

    boolean isDoseReachedOnIc2();

    boolean isDoseReachedOnIc3();

    void skipDceuReset();

    /**
     * Duration is given in whole seconds; the returned Promise carries no value.
     */
    Promise<Void> startBeamObservation(int pObservationDurationInSeconds);

    Promise<Void> stopBeamObservation();

    BeamObservationStatus getBeamObservationStatus();

    Promise<BeamObservationFrontEnd.BeamObservationData> getBeamObservationData();

}
