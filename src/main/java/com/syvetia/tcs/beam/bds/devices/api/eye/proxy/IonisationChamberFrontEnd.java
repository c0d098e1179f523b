/*
 * Base contract for every ionisation chamber front end. It covers a measurement state, QC
 * overcurrent limits, high voltage, clear-fault and background settings, and starting and stopping
 * measurements. Most settings come in pairs: an actual value read from the device and a requested
 * value that callers write. Each side has its own property name, so a listener can follow the
 * request and the reported value separately.
 */
package com.syvetia.tcs.beam.bds.devices.api.eye.proxy;

import com.syvetia.icomp.devices.Device;

public interface IonisationChamberFrontEnd extends Device {
    /**
     * The measurement cycle states the chamber can report. They are read through
     * getMeasurementState and published under the measurementState property.
     */
    enum MeasurementState {
        NOT_MEASURING,
        CLEAR_FAULT,
        WAIT_TRIGGER,
        MEASURING_BACKGROUND,
        MEASURING
    }

    String MEASUREMENT_STATE_PROPERTY = "measurementState";
    String QC_OVERCURRENT_THRESHOLD_PROPERTY = "qcOvercurrentThreshold";
    String QC_OVERCURRENT_PERIOD_PROPERTY = "qcOvercurrentPeriod";
    String REQUESTED_QC_OVERCURRENT_THRESHOLD_PROPERTY = "requestedQCOvercurrentThreshold";
    String REQUESTED_QC_OVERCURRENT_PERIOD_PROPERTY = "requestedQCOvercurrentPeriod";
    String HIGH_VOLTAGE_PROPERTY = "highVoltage";
    String REQUESTED_HIGH_VOLTAGE_PROPERTY = "requestedHighVoltage";
    String CLEAR_FAULT_ENABLED_PROPERTY = "clearFaultEnabled";
    String REQUESTED_CLEAR_FAULT_ENABLED_PROPERTY = "requestedClearFaultEnabled";
    String BACKGROUND_ENABLED_PROPERTY = "backgroundEnabled";
    String REQUESTED_BACKGROUND_ENABLED_PROPERTY = "requestedBackgroundEnabled";
    String BACKGROUND_THRESHOLD_PROPERTY = "backgroundThreshold";
    String REQUESTED_BACKGROUND_THRESHOLD_PROPERTY = "requestedBackgroundThreshold";

    MeasurementState getMeasurementState();
    int getQCOvercurrentThreshold();
    int getQCOvercurrentPeriod();

    int getRequestedQCOvercurrentThreshold();
    void setRequestedQCOvercurrentThreshold(int pRequestedQCOvercurrentThreshold);

    int getRequestedQCOvercurrentPeriod();
    void setRequestedQCOvercurrentPeriod(int pRequestedQCOvercurrentPeriod);

    /**
     * High voltage follows the same pairing: the actual value is read-only, and only the requested
     * value can be set.
     */
    double getHighVoltage();

    double getRequestedHighVoltage();
    void setRequestedHighVoltage(double pRequestedHighVoltage);

    /**
     * Clear-fault enable, background enable and background threshold each pair a read-only actual
     * value with a requested value that has a getter and a setter.
     */
    boolean getClearFaultEnabled();

    boolean getRequestedClearFaultEnabled();
    void setRequestedClearFaultEnabled(boolean pRequestedClearFaultEnabled);

    boolean getBackgroundEnabled();

    boolean getRequestedBackgroundEnabled();
    void setRequestedBackgroundEnabled(boolean pRequestedBackgroundEnabled);

    int getBackgroundThreshold();

    int getRequestedBackgroundThreshold();
    void setRequestedBackgroundThreshold(int pRequestedBackgroundThreshold);

    /**
     * Neither method returns a value, so the change shows only through the measurement state and
     * its property.
     */
    void startMeasurements();
    void stopMeasurements();
}
