/*
 * Records one layer's delivery result: id, begin and end times, specified and delivered meterset,
 * energy and distal distance, all set in the constructor and returned as given by final getters.
 * Id, specified meterset, energy and distal distance are final; begin time, end time and delivered
 * meterset are protected and non-final, so subclasses can reassign them after construction.
 */
package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.pts.bms.datatypes.api.LayerResult;

import java.util.Date;

/**
 * DO {@inheritDoc}
 */
public class LayerResultImpl implements LayerResult {

  public LayerResultImpl(final int pId,
                         final Date pBeginTime,
                         final Date pEndTime,
                         final double pSpecifiedMeterset,
                         final double pDeliveredMeterset,
                         final double pEnergy,
                         final double pDistalDistance) {
    mId = pId;
    mSpecifiedMeterset = pSpecifiedMeterset;
    mEnergy = pEnergy;
    mDistalDistance = pDistalDistance;
    // The Date objects are kept by reference and the getters hand back those same references, so a
    // caller changing one changes this result too.
    mBeginTime = pBeginTime;
    mEndTime = pEndTime;
    mDeliveredMeterset = pDeliveredMeterset;
  }

  @Override
  public final int getId() {
    return mId;
  }

  @Override
  public final Date getBeginTime() {
    return mBeginTime;
  }

  @Override
  public final Date getEndTime() {
    return mEndTime;
  }

  @Override
  public final double getSpecifiedMeterset() {
    return mSpecifiedMeterset;
  }

  @Override
  public final double getDeliveredMeterset() {
    return mDeliveredMeterset;
  }

  @Override
  public final double getEnergy() {
    return mEnergy;
  }

  @Override
  public final double getDistalDistance() {
    return mDistalDistance;
  }

  private static final long serialVersionUID = 235869824917153049L;

  private final int mId;
  private final double mSpecifiedMeterset;
  private final double mEnergy;
  private final double mDistalDistance;

  protected Date mBeginTime;
  protected Date mEndTime;
  protected double mDeliveredMeterset;

}
