/*
 * Holds one set of delivered-data values: the constructor takes every field, and package-private
 * getters return them unchanged, with no computation or checks.
 */
package com.syvetia.pts.bms.recorder.server;

import com.syvetia.pts.bms.common.settings.impl.pbs.PbsElementDeliveredData;

/** Contains all spot delivered data from a particular beam. */
class SpotDataSummary
{
  private PbsElementDeliveredData[] mDeliveredData;
  private int mLastElementId;
  private float mLastElementPrimaryCharge;
  private float mLastSpotPrimaryCharge;
  private float mLastSpotRedundantCharge;

  SpotDataSummary(PbsElementDeliveredData[] pDeliveredData, int pLastElementId,
      float pLastElementPrimaryCharge, float pLastSpotPrimaryCharge, float pLastSpotRedundantCharge)
  {
    // The array is kept by reference, not copied, so later changes by the caller, or through
    // getDeliveredData, show up here too.
    mDeliveredData = pDeliveredData;
    // A null array is accepted and stored as is.
    mLastElementId = pLastElementId;
    mLastElementPrimaryCharge = pLastElementPrimaryCharge;
    mLastSpotPrimaryCharge = pLastSpotPrimaryCharge;
    mLastSpotRedundantCharge = pLastSpotRedundantCharge;
  }

  PbsElementDeliveredData[] getDeliveredData()
  {
    return mDeliveredData;
  }

  int getLastElementId()
  {
    return mLastElementId;
  }

  float getLastElementPrimaryCharge()
  {
    return mLastElementPrimaryCharge;
  }

  float getLastSpotPrimaryCharge()
  {
    return mLastSpotPrimaryCharge;
  }

  float getLastSpotRedundantCharge()
  {
    return mLastSpotRedundantCharge;
  }
}
