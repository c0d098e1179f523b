package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public class FlashNozzleAccessory extends DefaultNozzleAccessory {

  private final Map<String, String> mAccessoryMap;

  public FlashNozzleAccessory(final Type pType, 
                              final String pId, 
                              final Map<String, String> pAccessoryMap) {
    super(pType, pId);
    // The map is kept by reference, so later changes by the caller show through. Null is allowed,
    // but getAccessoryMap fails on it.
    mAccessoryMap = pAccessoryMap;
  }

  @Override
  public int hashCode() {
    // A null map adds 0 to the hash.
    return super.hashCode() + (mAccessoryMap == null ? 0 : mAccessoryMap.hashCode());
  }

  @Override
  public boolean equals(final Object pObject) {
    if (pObject == this) {
      return true;
    }
    // Only instances of the same class can be equal, as in DefaultNozzleAccessory.
    if (pObject != null && pObject.getClass() == getClass()) {
        final FlashNozzleAccessory that = (FlashNozzleAccessory) pObject;
        return getType() == that.getType() && getId().equals(that.getId()) &&
            Objects.equals(mAccessoryMap, that.mAccessoryMap);
    }
    return false;
  }

  public Map<String, String> getAccessoryMap() {
    // This is a read-only view, not a copy.
    return Collections.unmodifiableMap(mAccessoryMap);
  }
}
