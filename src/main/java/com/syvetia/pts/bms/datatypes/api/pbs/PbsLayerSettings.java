package com.syvetia.pts.bms.datatypes.api.pbs;

import com.syvetia.pts.bms.datatypes.api.LayerSettings;

/**
 * Layer settings for pencil beam scanning, giving the spot size at 1 sigma in X and in Y.
 */
public interface PbsLayerSettings extends LayerSettings
{
    /**
     * Returns the spot size in X at 1 sigma.
     * 
     * @return The spot size in X at 1 sigma.
     */
    double getSpotSizeX();

    /**
     * Returns the spot size in Y at 1 sigma.
     * 
     * @return The spot size in Y at 1 sigma.
     */
    double getSpotSizeY();

}
