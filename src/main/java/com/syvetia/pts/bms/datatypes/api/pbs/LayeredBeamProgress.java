package com.syvetia.pts.bms.datatypes.api.pbs;

import com.syvetia.pts.bms.datatypes.api.BeamProgress;

/**
 * Progress of a beam delivered in energy layers, giving the active layer index and the meterset
 * delivered so far within that layer.
 */
public interface LayeredBeamProgress extends BeamProgress
{
    /**
     * Returns the meterset already delivered in the current energy layer.
     * 
     * @return The meterset already delivered in the current energy layer.
     */
    public abstract double getCurrentLayerDeliveredMeterset();

    /**
     * Returns the currently active energy index.
     * 
     * @return The currently active energy index.
     */
    public abstract int getCurrentLayerIndex();

}
