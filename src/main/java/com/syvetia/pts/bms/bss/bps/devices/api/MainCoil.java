/*
 * Reads and sets one power supply current as a double, announced to listeners under the
 * mainCoilPsCurrent property name.
 */
package com.syvetia.pts.bms.bss.bps.devices.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

public interface MainCoil extends PropertyChangeProvider {

    // Property names
    String PS_CURRENT = "mainCoilPsCurrent";

    // Getters
    double getMainCoilPsCurrent();

    // Setters
    void setMainCoilPsCurrent(double current);

}
