package com.syvetia.pts.bms.datatypes.api.pbs;

import java.io.Serializable;
import java.util.List;

/**
 * An energy layer as delivered, identified by id, with the spots that delivery was attempted for.
 */
public interface PbsDeliveredLayer extends Serializable
{
    /**
     * Returns the layer id.
     * 
     * @return The layer id.
     */
    public abstract int getId();

    /**
     * Returns a list with the spots that were attempted to be delivered. Requires full dose info.
     * 
     * @return The list with the attemted spots to be delivered.
     */
    public abstract List<PbsDeliveredSpot> getDeliveredSpots();
}
