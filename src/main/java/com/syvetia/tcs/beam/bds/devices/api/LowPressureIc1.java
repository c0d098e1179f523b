/*
 * Low-pressure IC1 device interface: failure flags, pressure readings with their thresholds, a
 * system state, and a prepare-for-beam request. Each property name constant is the key for change
 * events of the getter with the matching name, for example IC_PRESSURE_PROPERTY for getIcPressure.
 * Callers ask for prepare-for-beam mode through requestPrepareForBeam, then read back both the
 * request and whether the device is in that mode.
 */
package com.syvetia.tcs.beam.bds.devices.api;

import com.syvetia.pts.bms.devices.api.InitializableDevice;

public interface LowPressureIc1 extends InitializableDevice
{
    String FLUSH_VALVE_FAILURE_PROPERTY = "flushValveFailure";
    String HIGH_VOLTAGE_SWITCH_FAILURE_PROPERTY = "highVoltageSwitchFailure";
    String IC_PRESSURE_SENSOR_FAILURE_PROPERTY = "icPressureSensorFailure";
    String BEAMLINE_PRESSURE_SENSOR_FAILURE_PROPERTY = "beamlinePressureSensorFailure";
    String BEAMLINE_PRESSURE_TOO_HIGH_PROPERTY = "beamlinePressureTooHigh";
    String IC_PRESSURE_OUT_OF_LIMITS_PROPERTY = "icPressureOutOfLimits";
    String IC_READY_PROPERTY = "icReady";
    String READY_FOR_BEAM_PROPERTY = "readyForBeam";
    String SYSTEM_STATE_PROPERTY = "systemState";
    String BEAMLINE_PRESSURE_PROPERTY = "beamlinePressure";
    String IC_PRESSURE_PROPERTY = "icPressure";
    String IC_HIGH_PRESSURE_THRESHOLD_PROPERTY = "icHighPressureThreshold";
    String IC_LOW_PRESSURE_THRESHOLD_PROPERTY = "icLowPressureThreshold";
    String IC_TARGET_PRESSURE_PROPERTY = "icTargetPressure";
    String BEAMLINE_LOW_PRESSURE_THRESHOLD_PROPERTY = "beamlineLowPressureThreshold";
    String IC_PRESSURE_OK_TO_START_BEAM_PROPERTY = "icPressureOkToStartBeam";
    String PREPARE_FOR_BEAM_REQUESTED_PROPERTY = "prepareForBeamRequested";
    String IN_PREPARE_FOR_BEAM_MODE_PROPERTY = "inPrepareForBeamMode";

    /**
     * The five failure flags use a get prefix while the other boolean readings use is, so the bean
     * names differ in style.
     */
    boolean getFlushValveFailure();
    boolean getHighVoltageSwitchFailure();
    boolean getIcPressureSensorFailure();
    boolean getBeamlinePressureSensorFailure();
    boolean getBeamlinePressureTooHigh();
    boolean isIcPressureOutOfLimits();

    boolean isIcReady();
    boolean isReadyForBeam();
    SystemState getSystemState();

    /**
     * Pressure readings and limits are plain doubles, with no unit or range set by this interface.
     */
    double getBeamlinePressure();
    double getIcPressure();
    double getIcHighPressureThreshold();
    double getIcLowPressureThreshold();
    double getIcTargetPressure();
    double getBeamlineLowPressureThreshold();
    /**
     * This boolean readiness reading is exposed apart from the thresholds, which callers can read
     * themselves.
     */
    boolean isIcPressureOkToStartBeam();

    boolean isPrepareForBeamRequested();
    /**
     * Passing false withdraws the request; isPrepareForBeamRequested reports the request and
     * isInPrepareForBeamMode reports the mode, which are two separate readings.
     */
    void requestPrepareForBeam(boolean pOn);
    boolean isInPrepareForBeamMode();

    /**
     * The system states, each read as a whole value through getSystemState.
     */
    enum SystemState
    {
        SYSTEM_STATE_NOT_OK,
        SYSTEM_STATE_FLUSH_IN_OPERATION,
        SYSTEM_STATE_FILL_IC_IN_OPERATION,
        SYSTEM_STATE_PRESSURE_OK,
        SYSTEM_STATE_READY_FOR_BEAM;
    }
}
