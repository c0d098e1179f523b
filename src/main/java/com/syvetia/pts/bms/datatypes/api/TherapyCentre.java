/*
 * Lookups for a centre's treatment rooms, delivery points and supply points: each kind as a Set,
 * one item by string id, a room also by number, and points filtered by treatment mode into Sets.
 */
package com.syvetia.pts.bms.datatypes.api;

import java.util.Set;

public interface TherapyCentre {

    public final static String NONEXISTENT_ID = "NONEXISTENT";

    Set<TreatmentRoom> getTreatmentRooms();
    TreatmentRoom getTreatmentRoom(String pId);
    TreatmentRoom getTreatmentRoom(int pNr);

    Set<BeamDeliveryPoint> getBeamDeliveryPoints();
    BeamDeliveryPoint getBeamDeliveryPoint(String pId);

    Set<BeamSupplyPoint> getBeamSupplyPoints();
    BeamSupplyPoint getBeamSupplyPoint(String pId);

    Set<BeamDeliveryPoint> getBeamDeliveryPoint(TreatmentMode treatmentMode);

    Set<BeamSupplyPoint> getBeamSupplyPoint(TreatmentMode treatmentMode);
}
