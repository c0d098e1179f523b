package com.syvetia.pts.bms.datatypes.api;

import java.io.Serializable;
import java.util.List;

/**
 * Describes the fixed characteristics of a PTS-treatable beam.
 */
public interface BeamCharacteristics extends Serializable{
    /**
     * Contract for the fixed characteristics of a beam; the pristine flag is the only mutable
     * part.
     */
    String getTreatmentMachineName();
    ScatteringMode getScatteringMode();
    TreatmentMode getTreatmentMode();
    double getMeterset();
    List<NozzleAccessory> getNozzleAccessories();
    String getNozzleAccessoriesAsString();
    /**
     * Returns only the accessories of the given type.
     */
    List<NozzleAccessory> getNozzleAccessories(NozzleAccessory.Type pType);

    /**
     * Return the (expected) delivered meterset.
     */
    double getDeliveredMeterset();

    /**
     * Return the gantry angle.
     */
    double getGantryAngle();

    /**
     * Indicates whether the BeamGating interlock should be closed or not.
     */
    boolean isBeamGatingRequired();
    /**
     * Lets the pristine flag be changed after construction, unlike the other characteristics.
     */
    void setIsPristineBeam(boolean pIsPristineBeam);

    boolean getIsPristineBeam();
}
