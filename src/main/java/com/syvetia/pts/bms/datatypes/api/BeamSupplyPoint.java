/*
 * A supply point with an id, its delivery point, an isLinkedToIc1Bis flag and a no-selection text
 * constant.
 */
package com.syvetia.pts.bms.datatypes.api;

public interface BeamSupplyPoint {

    static final String NO_BEAM_SUPPLY_POINT = "No Selected Beam Supply Point";

    String getId();
    BeamDeliveryPoint getBeamDeliveryPoint();
    boolean isLinkedToIc1Bis();
}
