/*
 * Holds one treatment room's id, number and delivery points, with equality and hashing based on
 * the id alone. The delivery point set is kept as passed rather than copied. A caller can
 * therefore fill it after construction, and the unmodifiable view from getBeamDeliveryPoints shows
 * those later additions.
 */
package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.pts.bms.datatypes.api.BeamDeliveryPoint;
import com.syvetia.pts.bms.datatypes.api.TreatmentRoom;

import java.util.Collections;
import java.util.Set;

/**
 * Implementation of a treatment room.
 */
public final class TreatmentRoomImpl implements TreatmentRoom {

    public TreatmentRoomImpl(String pId, int pNr, Set<BeamDeliveryPoint> pBeamDeliveryPoints) {
        if (pId == null) {
            throw new IllegalArgumentException("Id cannot be null.");
        }
        mId = pId;
        mNr = pNr;
        mBeamDeliveryPoints = pBeamDeliveryPoints;
    }

    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.datatypes.api.TreatmentRoom#getId()
     */
    @Override
    public String getId() {
        return mId;
    }

    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.datatypes.api.TreatmentRoom#getNr()
     */
    @Override
    public int getNr() {
        return mNr;
    }

    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.datatypes.api.TreatmentRoom#getBeamDeliveryPoints()
     */
    @Override
    public Set<BeamDeliveryPoint> getBeamDeliveryPoints() {
        return Collections.unmodifiableSet(mBeamDeliveryPoints);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object pObject) {
        if (this == pObject)
            return true;
        // Only TreatmentRoomImpl instances can be equal, and number and delivery points are
        // ignored. Two rooms with id R1 but numbers 1 and 2 are equal, and a set keeps just the
        // first.
        if (!(pObject instanceof TreatmentRoomImpl))
            return false;

        TreatmentRoom that = (TreatmentRoom) pObject;

        return mId.equals(that.getId());
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return mId.hashCode();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Produces, for example, Treatment Room[Id:R1][Nr:1], followed by each delivery point's
        // text in its own brackets.
        StringBuilder sb = new StringBuilder("Treatment Room[Id:").append(getId()).append("][Nr:").append(getNr()).append(']');
        for (BeamDeliveryPoint bdp : getBeamDeliveryPoints()) {
            sb.append('[').append(bdp.toString()).append(']');
        }
        return sb.toString();
    }

    private String mId;

    private int mNr;

    private Set<BeamDeliveryPoint> mBeamDeliveryPoints;
}
