/*
 * Layered irradiation settings for uniform scanning that add an option id and a nominal
 * nozzle-entrance beam energy to the default layered settings. Both values are set after
 * construction through setters; until then the option id is null and the energy is 0.0.
 */
package com.syvetia.pts.bms.datatypes.impl.us.tcu;

import com.syvetia.pts.bms.common.settings.impl.BmsSettings;
import com.syvetia.pts.bms.common.settings.impl.DefaultLayeredIrradiationSettings;
import com.syvetia.pts.bms.datatypes.api.NonModulatedIrradiationSettings;

/**
 * US layered irradiation settings.
 */
public class UsLayeredIrradiationSettings extends DefaultLayeredIrradiationSettings implements
        NonModulatedIrradiationSettings {

    private static final long serialVersionUID = 4076983041200264006L;

    private double mNominalBeamEnergyAtNozzleEntrance;

    /**
     * Protected, so subclasses can assign it directly as well as through setOptionId.
     */
    protected String           mOptionId;

    /**
     * Constructs new <code>UsLayeredIrradiationSettings</code>.
     * 
     * @param pBmsSettings .
     */
    public UsLayeredIrradiationSettings(final BmsSettings pBmsSettings) {
        // The BMS settings are handed to the superclass; this class keeps no separate reference to
        // them.
        super(pBmsSettings);
    }

    @Override
    public String getOptionId() {
        return mOptionId;
    }

    public void setOptionId(final String pOptionId) {
        this.mOptionId = pOptionId;
    }

    @Override
    public double getNominalBeamEnergyAtNozzleEntrance() {
        // Returns 0.0 until setNominalBeamEnergyAtNozzleEntrance has been called.
        return mNominalBeamEnergyAtNozzleEntrance;
    }

    public void setNominalBeamEnergyAtNozzleEntrance(final double pNominalBeamEnergyAtNozzleEntrance) {
        this.mNominalBeamEnergyAtNozzleEntrance = pNominalBeamEnergyAtNozzleEntrance;
    }
}
