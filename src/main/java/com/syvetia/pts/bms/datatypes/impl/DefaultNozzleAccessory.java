/*
 * Identifies a nozzle accessory by a non-null type and a non-null id; two instances are equal only
 * when they have the same runtime class, the same type and equal ids.
 */
package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;

/**
 * Implementation of the NozzleAccessory API.
 *
 */
 public class DefaultNozzleAccessory implements NozzleAccessory {

  private Type mType;
  private String mId;

  /**
   * Both null checks let hashCode and equals call name() and equals() without guards.
   */
  public DefaultNozzleAccessory(final Type pType, final String pId) {
    if (pType == null) {
      throw new IllegalArgumentException("Type cannot be null");
    }
    if (pId == null) {
      throw new IllegalArgumentException("Id cannot be null");
    }
    mType = pType;
    mId = pId;
  }

  @Override
  public Type getType() {
    return mType;
  }

  @Override
  public String getId() {
    return mId;
  }

  @Override
  public int hashCode() {
    // Hashes the type name and id joined by '-', so type RangeShifter with id "A1" hashes the
    // string "RangeShifter-A1", matching the two parts equals compares.
    return (getType().name() + '-' + getId()).hashCode();
  }

  @Override
  public boolean equals(final Object pObject) {
    if (pObject == this) {
      return true;
    }
    // Only instances of the same class can be equal, because subclasses
    // narrow equals.
    if (pObject != null && pObject.getClass() == getClass()) {
      final NozzleAccessory that = (NozzleAccessory) pObject;
      return getType() == that.getType() && getId().equals(that.getId());
    }
    return false;
  }
}
