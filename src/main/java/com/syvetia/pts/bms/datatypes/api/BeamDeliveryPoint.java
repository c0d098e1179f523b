/*
 * A delivery point with an id and index that exposes its supply points, found by id or gantry
 * angle, its room and its supported treatment modes.
 */
package com.syvetia.pts.bms.datatypes.api;

import java.util.Set;

public interface BeamDeliveryPoint {
    String getId();
    int getIndex();

    Set<BeamSupplyPoint> getBeamSupplyPoints();
    BeamSupplyPoint getBeamSupplyPointById(String pBeamSupplyPointId);
    BeamSupplyPoint getBeamSupplyPoint(double pGantryAngle);

    TreatmentRoom getTreatmentRoom();

    Set<TreatmentMode> getSupportedTreatmentModes();
}
