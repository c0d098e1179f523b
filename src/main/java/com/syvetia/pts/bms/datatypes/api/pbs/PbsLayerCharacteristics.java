package com.syvetia.pts.bms.datatypes.api.pbs;

import java.io.Serializable;
import java.util.List;

/**
 * A layer contains information about an energy layer and the set of elements.
 */
public interface PbsLayerCharacteristics extends Serializable
{
    /**
     * Returns the id of this layer.
     * 
     * @return The id of this layer.
     */
    int getId();

    /**
     * Get the nominal energy setting in [MeV].
     */
    double getNominalBeamEnergy();

    /**
     * Get the meterset setting of the total layer.
     */
    double getMeterset();

    /**
     * Get the number of paintings required for this layer.
     */
    int getNumberOfPaintings();

    /**
     * Get the name of the tune used for this layer.
     */
    String getSpotTuneId();

    /**
     * Return the 'meterset weight' for the this layer within the beam.
     * 
     * @return The 'meterset weight' for the this layer within the beam.
     */
    double getMetersetWeight();

    /**
     * Get the set of elements of this layer.
     */
    List<PbsElementCharacteristics> getElementCharacteristics();

}
