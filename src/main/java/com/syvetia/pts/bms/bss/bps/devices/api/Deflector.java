/*
 * Exposes one read-only arc-detection flag, published under the arcDetected property name.
 */
package com.syvetia.pts.bms.bss.bps.devices.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

public interface Deflector extends PropertyChangeProvider {

    // Property names
    String ARC_DETECTED = "arcDetected";

    // Getters
    boolean isArcDetected();

}
