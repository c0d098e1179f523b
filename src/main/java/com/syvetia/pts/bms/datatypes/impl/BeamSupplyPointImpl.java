/*
 * Holds a beam supply point identified by a non-null id, plus a delivery point and an IC1 bis link
 * flag that are only set after construction through setters. Equality and hash code use the id
 * alone, so two instances with the same id but different delivery points or flags compare equal.
 */
package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.pts.bms.datatypes.api.BeamDeliveryPoint;
import com.syvetia.pts.bms.datatypes.api.BeamSupplyPoint;

public final class BeamSupplyPointImpl implements BeamSupplyPoint {

  public BeamSupplyPointImpl(final String pId) {
    // Rejecting null here lets equals and hashCode call methods on mId without checks.
    if (pId == null) {
      throw new IllegalArgumentException("Id cannot be null.");
    }
    mId = pId;
  }

  private String mId;

  @Override
  public String getId() {
    return mId;
  }

  /**
   * Stays null until setBeamDeliveryPoint is called, since the constructor never sets it.
   */
  private BeamDeliveryPoint mBeamDeliveryPoint;


  @Override
  public BeamDeliveryPoint getBeamDeliveryPoint() {
    return mBeamDeliveryPoint;
  }

  public void setBeamDeliveryPoint(final BeamDeliveryPoint pBeamDeliveryPoint) {
    mBeamDeliveryPoint = pBeamDeliveryPoint;
  }

  /**
   * This is the public setter for the field: {@link #mLinkedToIc1Bis}
   */
  public void setLinkedToIc1Bis(final boolean pLinkedToIc1Bis) {
    mLinkedToIc1Bis = pLinkedToIc1Bis;
  }

  @Override
  public boolean equals(final Object pObject) {
    if (this == pObject) {
      return true;
    }
    if (!(pObject instanceof BeamSupplyPointImpl)) {
      return false;
    }

    final BeamSupplyPoint that = (BeamSupplyPoint) pObject;

    return mId.equals(that.getId());
  }

  @Override
  public int hashCode() {
    return mId.hashCode();
  }

  @Override
  public String toString() {
    return "Beam Supply Point[Id:" + getId() + ']';
  }

  /**
   * This is the getter for the field: {@link #mLinkedToIc1Bis}
   */
  @Override
  public boolean isLinkedToIc1Bis() {return this.mLinkedToIc1Bis;}

  /**
   * Whether this beam supply point is linked to IC1 bis.
   */
  private boolean mLinkedToIc1Bis = false;
}
