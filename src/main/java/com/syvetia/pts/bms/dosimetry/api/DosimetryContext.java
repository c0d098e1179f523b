package com.syvetia.pts.bms.dosimetry.api;

import java.io.Serializable;

/*
 * Stores all information regarding the dosimetry context (environment, external calibration) and computed correction factors
 */
public interface DosimetryContext extends Serializable
{

    /**
     * returns the actual measurements relative to the environment parameters
     */
    AtmosphericConditions getAtmosphericConditions();

    /**
     * returns the valid range of conditions for which the external calibration is possible to apply
     */
    CalibrationReferences getCalibrationReferences();

    /**
     * returns the correction factor obtained by external calibration
     */
    CorrectionFactor getCorrectionFactor();

	/**
     * returns the correction factor computed from the environmental conditions to apply to the returned charge
     */
    double getTemperatureAndPressureCorrectionFactor();

	/**
     * returns the correction factor obtained from correcting metersetToCountsIc2 with the external calibration correction
     */
    double getCorrectedMetersetToCountsIc2();

	/**
     * returns the correction factor obtained from correcting metersetToCountsIc3 with the external calibration correction
     */
    double getCorrectedMetersetToCountsIc3();

    /**
     * returns the conversion factor between internal counter value integration and IC2
     */
    double getMetersetToCountsIc2();

	/**
     * returns the conversion factor between internal counter value integration and IC3
     */
    double getMetersetToCountsIc3();

	/**
     * returns the correction factor for the external calibration applied on MU and computed from the connection status of the external calibration
     */
    double getMetersetCorrectionFactor();
}
