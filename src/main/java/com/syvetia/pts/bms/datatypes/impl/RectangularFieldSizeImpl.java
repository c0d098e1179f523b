package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.pts.bms.datatypes.api.RectangularFieldSize;

/**
 * Implementation of the api.RectangularFieldSize type.
 */
public final class RectangularFieldSizeImpl implements RectangularFieldSize {

  private final double mX;
  private final double mY;

  /**
   * Default ctor.
   * @param pX x-size of the field
   * @param pY y-size of the field
   */
  public RectangularFieldSizeImpl(final double pX, final double pY) {
    mX = pX;
    mY = pY;
  }

  @Override
  public double getX() {
    return mX;
  }

  @Override
  public double getY() {
    return mY;
  }

  private static final long serialVersionUID = 2887879574065145240L;

}
