package com.syvetia.pts.bms.dosimetry.api;

import java.io.Serializable;

/*
 * Stores the environment parameters actual measurements
 */
public interface AtmosphericConditions extends Serializable
{

    /**
     * returns the measured temperature
     */
    double getTemperature();

    /**
     * returns the measured pressure
     */
    double getPressure();

    /**
     * returns the validity status of the measurement
     */
    Validity getValidity();
}
