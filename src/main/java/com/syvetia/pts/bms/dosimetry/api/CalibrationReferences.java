package com.syvetia.pts.bms.dosimetry.api;

import java.io.Serializable;

/*
 * Stores the references calibration points and correction factor of the external calibration
 */
public interface CalibrationReferences extends Serializable
{

    /**
     * returns the minimum acceptable temperature for temperature correction of charge
     */
    double getMinimumTemperature();

    /**
     * returns the reference temperature
     */
    double getReferenceTemperature();

    /**
     * returns the maximum acceptable temperature for temperature correction of charge
     */
    double getMaximumTemperature();

    /**
     * returns the minimum acceptable pressure for pressure correction of charge
     */
    double getMinimumPressure();

    /**
     * returns the reference pressure
     */
    double getReferencePressure();

    /**
     * returns the maximum acceptable pressure for pressure correction of charge
     */
    double getMaximumPressure();

    /**
     * returns the minimum acceptable correction factor obtained by external calibration
     */
    double getMinimumCorrectionFactor();

    /**
     * returns the maximum acceptable correction factor obtained by external calibration
     */
    double getMaximumCorrectionFactor();
}
