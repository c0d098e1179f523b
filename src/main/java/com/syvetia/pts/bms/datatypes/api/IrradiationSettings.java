/*
 * Serializable settings for one irradiation: expected and maximum irradiation time, dose rate,
 * treatment and scattering mode, and nozzle accessories, as a list or one per type. Beam gating is
 * the only setter.
 */
package com.syvetia.pts.bms.datatypes.api;

import java.io.Serializable;
import java.util.List;

public interface IrradiationSettings extends Serializable {

    /**
     * The expected irradiation time.
     */
    double getExpectedIrradiationTime();

    /**
     * The maximum irradiation time.
     */
    double getMaximumIrradiationTime();

    /**
     * The (expected) dose rate.
     */
    double getDoseRate();

    TreatmentMode getTreatmentMode();
    ScatteringMode getScatteringMode();
    List<NozzleAccessory> getNozzleAccessories();
    NozzleAccessory getNozzleAccessory(NozzleAccessory.Type pType);

    void setBeamGatingRequired(boolean pBeamGatingRequired);
}
