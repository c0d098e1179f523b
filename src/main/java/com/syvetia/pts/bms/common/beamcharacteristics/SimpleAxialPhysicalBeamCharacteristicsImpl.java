package com.syvetia.pts.bms.common.beamcharacteristics;

import org.apache.commons.lang.NotImplementedException;

/**
 * Represents IC beam axial characteristics. This is simplified model, holding only counts, mean and RMS.
 *
 * <p/>
 * FIXME this could have better name.
 *
 */
public class SimpleAxialPhysicalBeamCharacteristicsImpl implements AxialPhysicalBeamCharacteristics {

  /** counts. */
  private int mCounts;

  /** Characteristic mean. */
  private double mMean;

  /** Characteristic RMS. */
  private double mRms;

  /**
   * Constructor.
   *
   * @param pCounts counts.
   * @param pMean Characteristic mean.
   * @param pRms Characteristic RMS.
   */
  public SimpleAxialPhysicalBeamCharacteristicsImpl(int pCounts, double pMean, double pRms) {
    // Only the three given values are held; nothing is derived from raw strip data.
    super();
    mCounts = pCounts;
    mMean = pMean;
    mRms = pRms;
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.syvetia.pts.bms.common.beamcharacteristics.AxialPhysicalBeamCharacteristics#getCounts()
   */
  @Override
  public int getCounts() {
    return mCounts;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.syvetia.pts.bms.common.beamcharacteristics.AxialPhysicalBeamCharacteristics#getMean()
   */
  @Override
  public double getMean() {
    return mMean;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.syvetia.pts.bms.common.beamcharacteristics.AxialPhysicalBeamCharacteristics#getRms()
   */
  @Override
  public double getRms() {
    return mRms;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.syvetia.pts.bms.common.beamcharacteristics.AxialPhysicalBeamCharacteristics#getPosition()
   */
  @Override
  public double getPosition() throws NoGaussianFitException {
    // No gaussian fit exists in this model, so position is unavailable, and it throws the
    // unchecked NotImplementedException rather than NoGaussianFitException.
    throw new NotImplementedException();
  }

  /*
   * (non-Javadoc)
   *
   * @see com.syvetia.pts.bms.common.beamcharacteristics.AxialPhysicalBeamCharacteristics#getSize()
   */
  @Override
  public double getSize() throws NoGaussianFitException {
    // The same applies to size: callers catching NoGaussianFitException will not catch this.
    throw new NotImplementedException();
  }

  /*
   * (non-Javadoc)
   *
   * @see com.syvetia.pts.bms.common.beamcharacteristics.AxialPhysicalBeamCharacteristics#getSkewness()
   */
  @Override
  public double getSkewness() {
    // Skewness is not held either; callers such as logData must not request it for this type.
    throw new NotImplementedException();
  }

}
