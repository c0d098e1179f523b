/*
 * Controls one power supply current as a double through a getter and setter, with a switch-off
 * call and one property name.
 */
package com.syvetia.pts.bms.bss.bps.devices.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

public interface Filament extends PropertyChangeProvider {

    // Property names
    String PS_CURRENT = "filamentPsCurrent";

    // Getters
    double getFilamentPsCurrent();

    // Setters
    void setFilamentPsCurrent(double current);

    void switchOff();
}
