/*
 * Scan modes; TreatmentMode.getScanMode returns every one except UNKNOWN.
 */
package com.syvetia.pts.bms.datatypes.api;

public enum ScanMode {
    NONE,
    UNIFORM,
    MODULATED,
    MODULATED_SPEC,
    UNKNOWN
}
