/*
 * Exposes two voltages that can be read and set, a regulation flag, an adjustable maximum voltage,
 * and RF on and standby status. Property names let change listeners follow the voltages,
 * regulation and RF flags.
 */
package com.syvetia.pts.bms.bss.bps.devices.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

public interface Llrf extends PropertyChangeProvider {

    // Property names
    String DEE_VOLTAGE_1 = "deeVoltage1";
    String DEE_VOLTAGE_2 = "deeVoltage2";
    String DEE_VOLTAGE_REGULATION = "deeVoltageRegulation";
    String RF_ON = "rfOn";
    String RF_STANDBY = "rfStandby";


    // Getters
    double getDeeVoltage1();
    double getDeeVoltage2();
    boolean getDeeVoltageRegulation();

    // Setters
    void setDeeVoltage1(double voltage);
    void setDeeVoltage2(double voltage);

    // Maximum voltage
    void setMaxVoltage(double voltage);
    double getMaxVoltage();

    // RF control
    boolean isRfOn();
    boolean isRfStandby();
    /**
     * No call here turns RF on; only standby can be requested.
     */
    void setRfStandby();
}
