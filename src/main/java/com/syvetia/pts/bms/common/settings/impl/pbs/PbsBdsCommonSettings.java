/*
 * Holds the settings shared by every layer of a pencil beam scanning delivery. The gantry angle is
 * handed to the base class through setGantryAngle, and the IC strip configuration, the charge per
 * MU for IC2 and IC3, and the snout extension are fixed at construction. Beam gating is the one
 * value left writable, and unlike the eye mode it can be switched after construction.
 */
package com.syvetia.pts.bms.common.settings.impl.pbs;

import com.syvetia.pts.bms.common.settings.impl.AbstractBdsCommonSettings;
import com.syvetia.pts.bms.common.settings.impl.IcStripConfig;
import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

import java.util.List;

public class PbsBdsCommonSettings extends AbstractBdsCommonSettings {

    private static final long serialVersionUID = -4761727958365859772L;

    private final IcStripConfig mStripsConfigurationInfo;
    private final double mChargePerMUIC2;
    private final double mChargePerMUIC3;
    private final double mSnoutExtension;
    private boolean mBeamGatingRequired;

    public PbsBdsCommonSettings(
            List<NozzleAccessory> pNozzleAccessories,
            final double pGantryAngle,
            final IcStripConfig pStripsConfigurationInfo,
            final double pChargePerMUIC2,
            final double pChargePerMUIC3,
            final double pSnoutExtension, final boolean pBeamGatingRequired) {
        super(pNozzleAccessories);
        this.setGantryAngle(pGantryAngle);
        this.mStripsConfigurationInfo = pStripsConfigurationInfo;
        this.mChargePerMUIC2 = pChargePerMUIC2;
        this.mChargePerMUIC3 = pChargePerMUIC3;
        this.mSnoutExtension = pSnoutExtension;
        this.mBeamGatingRequired = pBeamGatingRequired;
    }


    @Override
    public boolean isBeamGatingRequired() {
        return this.mBeamGatingRequired;
    }

    @Override
    public void setBeamGatingRequired(boolean pBeamGatingRequired) {
        this.mBeamGatingRequired = pBeamGatingRequired;
    }

    @Override
    public TreatmentMode getTreatmentMode() {
        return TreatmentMode.PENCIL_BEAM_SCANNING;
    }

    public final IcStripConfig getStripsConfigurationInfo() {
        return this.mStripsConfigurationInfo;
    }

    public final double getChargePerMUIC2() {
        return this.mChargePerMUIC2;
    }

    public final double getChargePerMUIC3() {
        return this.mChargePerMUIC3;
    }

    public double getSnoutExtension() {
        return this.mSnoutExtension;
    }
}
