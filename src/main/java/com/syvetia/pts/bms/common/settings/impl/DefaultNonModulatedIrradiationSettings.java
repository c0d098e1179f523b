/*
 * Non-modulated irradiation settings that take an explicit scattering mode and add a nominal beam
 * energy at the nozzle entrance and an option id, both stored only in this object.
 */
package com.syvetia.pts.bms.common.settings.impl;

import com.syvetia.pts.bms.datatypes.api.NonModulatedIrradiationSettings;
import com.syvetia.pts.bms.datatypes.api.ScatteringMode;

/**
 * The default implementation of {@link NonModulatedIrradiationSettings}.
 */
public class DefaultNonModulatedIrradiationSettings extends DefaultIrradiationSettings
        implements NonModulatedIrradiationSettings {
    private static final long serialVersionUID = -458907679367208805L;
    private double mNominalBeamEnergyAtNozzleEntrance;
    /**
     * Separate from the option id of the wrapped BmsSettings; it starts null and is not copied
     * from there.
     */
    private String mOptionId;

    public DefaultNonModulatedIrradiationSettings(BmsSettings pBmsSettings, ScatteringMode pScatteringMode) {
        super(pBmsSettings, pScatteringMode);
    }

    @Override
    public String getOptionId() {
        return mOptionId;
    }

    public void setOptionId(String pOptionId) {
        mOptionId = pOptionId;
    }

    @Override
    public double getNominalBeamEnergyAtNozzleEntrance() {
        // Zero until its setter is called.
        return mNominalBeamEnergyAtNozzleEntrance;
    }

    public void setNominalBeamEnergyAtNozzleEntrance(double pNominalBeamEnergyAtNozzleEntrance) {
        mNominalBeamEnergyAtNozzleEntrance = pNominalBeamEnergyAtNozzleEntrance;
    }
}
