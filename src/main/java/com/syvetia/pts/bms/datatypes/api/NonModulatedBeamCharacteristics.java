/*
 * Beam characteristics that add field size, nominal SOBP width, planned distal target distance and
 * dose rate.
 */
package com.syvetia.pts.bms.datatypes.api;

public interface NonModulatedBeamCharacteristics extends BeamCharacteristics {
    FieldSize getFieldSize();
    double getNominalSOBPWidth();
    double getPlannedDistalTargetDistance();

    double getDoseRate();
}
