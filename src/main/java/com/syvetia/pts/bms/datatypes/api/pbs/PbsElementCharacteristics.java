package com.syvetia.pts.bms.datatypes.api.pbs;

import java.io.Serializable;

/**
 * An element represents a particular scanning position (spot) in XY on the surface. An element
 * contains information about this element.
 */
public interface PbsElementCharacteristics extends Serializable
{
    /**
     * Get the scanned position in the figure in x [mm].
     */
    public abstract double getXPosition();

    /**
     * Get the scanned position in the figure in y [mm].
     */
    public abstract double getYPosition();

    /**
     * Get the meterset setting that has to be multiplied by the total meterset to get the number of
     * particles for this element.
     */
    public abstract double getMetersetWeight();
}
