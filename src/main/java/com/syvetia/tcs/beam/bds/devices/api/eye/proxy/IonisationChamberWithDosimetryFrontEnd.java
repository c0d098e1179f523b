/*
 * Extends the base chamber with dose measurement. It adds dosimetry overcurrent limits, a
 * dose-reached flag, the measured dose in MU, a preset dose and a reset-dose threshold, again
 * split into actual and requested values. It also carries calibration inputs: an MU-to-counts
 * factor with a reference factor, reference and actual temperature and pressure, and a dose
 * correction factor. Apart from the applied MU-to-counts factor, these calibration inputs have
 * direct setters.
 */
package com.syvetia.tcs.beam.bds.devices.api.eye.proxy;

public interface IonisationChamberWithDosimetryFrontEnd extends IonisationChamberFrontEnd {
    String DOSI_OVERCURRENT_THRESHOLD_PROPERTY = "dosiOvercurrentThreshold";
    String DOSI_OVERCURRENT_PERIOD_PROPERTY = "dosiOvercurrentPeriod";
    String REQUESTED_DOSI_OVERCURRENT_THRESHOLD_PROPERTY = "requestedDosiOvercurrentThreshold";
    String REQUESTED_DOSI_OVERCURRENT_PERIOD_PROPERTY = "requestedDosiOvercurrentPeriod";
    /**
     * This is the same string as the dose-reached constant in DoseCountFrontEnd, so a listener
     * keyed on that name matches events from both.
     */
    String DOSE_REACHED_PROPERTY = "doseReached";
    
    String DOSE_IN_MU_PROPERTY = "doseInMU";
    String PRESET_DOSE_PROPERTY = "presetDose";
    String REQUESTED_PRESET_DOSE_PROPERTY = "requestedPresetDose";
    String RESET_DOSE_THRESHOLD_PROPERTY = "resetDoseThreshold";
    String REQUESTED_RESET_DOSE_THRESHOLD_PROPERTY = "requestedResetDoseThreshold";

    /**
     * The requested preset dose in MU has only a getter; requestedPresetDose is the one with a
     * setter.
     */
    String REQUESTED_PRESET_DOSE_IN_MU_PROPERTY = "requestedPresetDoseInMU";

    String MU_TO_COUNTS_FACTOR_PROPERTY = "muToCountsFactor";
    String REFERENCE_MU_TO_COUNTS_FACTOR_PROPERTY = "referenceMuToCountsFactor";

    String REFERENCE_TEMPERATURE_PROPERTY = "referenceTemperature";
    String REFERENCE_PRESSURE_PROPERTY = "referencePressure";
    String TEMPERATURE_PROPERTY = "temperature";
    String PRESSURE_PROPERTY = "pressure";
    String DOSE_CORRECTION_FACTOR_PROPERTY = "doseCorrectionFactor";

    int getDosiOvercurrentThreshold();
    int getDosiOvercurrentPeriod();

    int getRequestedDosiOvercurrentThreshold();
    void setRequestedDosiOvercurrentThreshold(int pRequestedDosiOvercurrentThreshold);

    int getRequestedDosiOvercurrentPeriod();
    void setRequestedDosiOvercurrentPeriod(int pRequestedDosiOvercurrentPeriod);

    boolean isDoseReached();

    double getDoseInMU();
    double getPresetDose();

    double getRequestedPresetDose();
    void setRequestedPresetDose(double pRequestedPresetDose);

    /**
     * This is read here without a matching setter, unlike the requested preset dose above it.
     */
    double getRequestedPresetDoseInMU();

    int getResetDoseThreshold();

    int getRequestedResetDoseThreshold();
    void setRequestedResetDoseThreshold(int pResetDoseThreshold);

    /**
     * The applied MU-to-counts factor has no setter. The reference factor, the temperatures and
     * pressures, and the correction factor declared below can all be written.
     */
    double getMuToCountsFactor();

    double getReferenceMuToCountsFactor();
    double getReferenceTemperature();
    double getDoseCorrectionFactor();

    double getReferencePressure();
    double getTemperature();
    double getPressure();

    /**
     * These setters write calibration inputs directly and have no requested counterparts.
     */
    void setReferenceMuToCountsFactor(double pReferenceMuToCountsFactor);
    void setReferenceTemperature(double pReferenceTemperature);
    void setReferencePressure(double pReferencePressure);
    void setTemperature(double pTemperature);
    void setPressure(double pPressure);
    void setDoseCorrectionFactor(double pDoseCorrectionFactor);
}
