/*
 * Reports a calibration flag and a measured current as a double, each published under its own
 * property name for change listeners.
 */
package com.syvetia.pts.bms.bss.bps.devices.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

public interface DegraderBeamStop extends PropertyChangeProvider {

    // Property names
    String DEGRADER_BCM_CALIBRATED  = "degraderBcmCalibrated";
    String DBS_CURRENT = "degraderBeamStopCurrent";

    // Getters
    boolean isDegraderBcmCalibrated();
    double getDegraderBeamStopCurrent();

}
