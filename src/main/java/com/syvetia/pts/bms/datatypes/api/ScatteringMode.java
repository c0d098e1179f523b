/*
 * Scattering modes; TreatmentMode.getDefaultScatteringMode returns each of the three.
 */
package com.syvetia.pts.bms.datatypes.api;

public enum ScatteringMode {
    NONE,
    DS,
    SIS
}
