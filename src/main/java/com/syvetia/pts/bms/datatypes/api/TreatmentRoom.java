/*
 * A treatment room with a string id, a number and its delivery points.
 */
package com.syvetia.pts.bms.datatypes.api;

import java.util.Set;

public interface TreatmentRoom {
    String getId();
    int getNr();
    Set<BeamDeliveryPoint> getBeamDeliveryPoints();
}
