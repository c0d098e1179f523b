package com.syvetia.pts.bms.datatypes.api.pbs;

import com.syvetia.pts.bms.datatypes.api.LayerResult;

import java.util.List;

/**
 * A layer contains information about an energy layer and the set of elements. The LayerResult
 * contains information about the delivery of this layer.
 */
public interface PbsLayerResult extends LayerResult, PbsDeliveredLayer
{
    /**
     * Get the value of the PBS Optim [mm]. Returns NULL in case of spot scanning or if Optim is not
     * found.
     * 
     * @return The value of the PBS Optim [mm].
     */
    public abstract String getOpticalSolution();

    /**
     * Get the set of delivered elements of this layer.
     */
    public abstract List<PbsElementResult> getElementResults();

}
