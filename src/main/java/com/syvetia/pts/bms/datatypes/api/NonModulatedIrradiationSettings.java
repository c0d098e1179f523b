/*
 * Irradiation settings that add an option id and a nominal beam energy at nozzle entrance.
 */
package com.syvetia.pts.bms.datatypes.api;

public interface NonModulatedIrradiationSettings extends IrradiationSettings {
    String getOptionId();
    double getNominalBeamEnergyAtNozzleEntrance();
}
