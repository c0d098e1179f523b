/*
 * Supplies the uniform-scanning beam-delivery settings sent over the TCU. The constructor hands
 * the nozzle accessories, gantry angle and beam-gating flag to the abstract base. getTreatmentMode
 * always reports UNIFORM_SCANNING, and getTcuRawSettings exposes the inherited treatment-level
 * field as the typed TcuNozzleWbTreatmentSettings.
 */
package com.syvetia.pts.bms.common.settings.impl.us.tcu;

import com.syvetia.pts.bms.common.settings.impl.AbstractBdsTreatmentSettingsOverTcu;
import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

import java.util.List;

public class DefaultBdsSettingsForUniformScanningOverTcu extends AbstractBdsTreatmentSettingsOverTcu {
    private static final long serialVersionUID = 2267675584582221824L;

    public DefaultBdsSettingsForUniformScanningOverTcu(List<NozzleAccessory> pNozzleAccessories, double pGantryAngle, boolean pBeamGatingRequired) {
        super(pNozzleAccessories, pGantryAngle, pBeamGatingRequired);
    }

    public DefaultBdsSettingsForUniformScanningOverTcu() {}

    @Override
    public TreatmentMode getTreatmentMode() {
        return TreatmentMode.UNIFORM_SCANNING;
    }

    @Override
    public TcuNozzleWbTreatmentSettings getTcuRawSettings() {
        return mTcuNozzleWbTreatmentSettings;
    }
}
