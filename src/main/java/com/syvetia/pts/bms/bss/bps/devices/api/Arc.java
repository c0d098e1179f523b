/*
 * Declares a power supply whose voltage and current are read and set as doubles, plus a switch-off
 * call and two property names for change listeners.
 */
package com.syvetia.pts.bms.bss.bps.devices.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

public interface Arc extends PropertyChangeProvider
{
    // Property names
    String PS_VOLTAGE = "arcPsVoltage";
    String PS_CURRENT = "arcPsCurrent";

    // Getters
    double getArcPsVoltage();
    double getArcPsCurrent();

    // Setters
    void setArcPsVoltage(double voltage);
    void setArcPsCurrent(double current);

    void switchOff();
}
