package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.pts.bms.datatypes.api.CircularFieldSize;

/**
 * Implementation of the api.CircularFieldSize type.
 */
public final class CircularFieldSizeImpl implements CircularFieldSize {

  /**
   * The value is stored as given, with no check on its sign or range.
   */
  private final double mRadius;
  
  /**
   * Default ctor.
   * @param pRadius radius of the field.
   */
  public CircularFieldSizeImpl(final double pRadius) {
    mRadius = pRadius;
  }

  @Override
  public double getRadius() {
    return mRadius;
  }

  /**
   * A change to this value breaks reading previously serialized instances.
   */
  private static final long serialVersionUID = -2487567551342875605L;

}
