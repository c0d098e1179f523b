/*
 * Read-only per-layer beam values: gantry angle, optical solution, range, energy, current, IC2 and
 * IC3 metersets, irradiation times and the BDS layer settings.
 */
package com.syvetia.pts.bms.common.settings.impl;

import com.syvetia.pts.bms.common.settings.BdsLayerSettings;

import java.io.Serializable;

public interface BmsLayerSettings extends Serializable
{
    double getGantryAngle();

    String getOpticalSolution();
    
    double getRangeAtNozzleEntrance();

    /**
     * @return range per layer and field on the patient (related to Start RoF)
     */
    double getRangeInPatient();
    
    double getNominalBeamEnergyAtNozzleEntrance();

    double getBeamCurrentAtNozzleEntrance();

    double getMetersetIC2();

    double getMetersetIC3();
    
    /**
     * Gives the BDS side of this layer, whose index places it among the other layers.
     */
    BdsLayerSettings getBdsLayerSettings();
    
    int getExpectedIrradiationTime();
    
    int getMaxIrradiationTime();
}
