package com.syvetia.pts.bms.datatypes.api.pbs;

import java.io.Serializable;

/**
 * A spot as delivered: the specified X and Y positions and the meterset delivered for it, which
 * may be less than planned.
 */
public interface PbsDeliveredSpot extends Serializable
{
    /**
     * Returns the x-position of the spot.
     * 
     * @return The x-position of the spot.
     */
    public abstract double getSpecifiedXPosition();

    /**
     * Returns the y-position of the spot.
     * 
     * @return The y-position of the spot.
     */
    public abstract double getSpecifiedYPosition();

    /**
     * Returns the (in)delivered meterset for the spot.
     * 
     * @return The (in)delivered meterset for the spot.
     */
    public abstract double getDeliveredMeterset();

}
