package com.syvetia.pts.bms.common.beamcharacteristics;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.math.gaussian.EcubtcuGaussianFit;
import com.syvetia.icompx.math.gaussian.GaussianFit;

import java.util.Arrays;

/**
 * Represents axial physical beam characteristics i.e. mean, RMS, skewness.
 *
 */
public class AxialPhysicalBeamCharacteristicsImpl implements AxialPhysicalBeamCharacteristics {

  /** Logger */
  private static final Logger LOGGER = Logger.getLogger(AxialPhysicalBeamCharacteristicsImpl.class);

  /**
   * A profile needs more than this many total counts before mean, RMS, skewness and the fit are
   * computed. The same value is also passed to the gaussian fit, together with half of it.
   */
  private static final int MIN_COUNTS_TO_COMPUTE = 20;
  private double mSkewness;
  private double mMean;
  private double mRms;
  private int[] mCountsOnIc;
  private int mCount = 0;
  private double[] mX;
  private GaussianFit mGaussian;

  /**
   * Creates new physical beam characteristics.
   *
   * @param pAxisName
   *          Name of the characteristics axis for debug logging purposes.
   * @param pData
   *          The counts for ions impacted in strips of the given axis.
   * @param pStripWidth
   *          Width of single IC strip.
   */
  public AxialPhysicalBeamCharacteristicsImpl(String pAxisName, int[] pData, double pStripWidth) {
    // The array is kept by reference, not copied; getRawData returns this same array.
    mCountsOnIc = pData;
    // Strip centres lie symmetric about zero. For example, 4 strips of width 2 give -3, -1, 1, 3.
    // An empty array throws here at mX[0].
    mX = new double[pData.length];
    mX[0] = (1 - mX.length) * pStripWidth / 2;
    for (int i = 1; i < mX.length; ++i) {
      mX[i] = mX[i - 1] + pStripWidth;
    }
    computeCharacteristics();
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Raw data for axis %s: %s", pAxisName, Arrays.toString(pData));
      if (mGaussian == null) {
        LOGGER.debug("Characteristics for axis %s (gaussian fit failed): mean(%02.4f) RMS(%02.4f) skewness(%02.4f)", pAxisName, mMean,
            mRms, mSkewness);
      } else {
        LOGGER.debug("Characteristics for axis %s: mean(%02.4f) RMS(%02.4f) skewness(%02.4f) gaussian center(%02.4f) gaussian sigma(%02.4f)",
            pAxisName, mMean,
            mRms, mSkewness, mGaussian.getCenter(), mGaussian.getSigma());
      }
    }
  }

  /**
   * Computes beam characteristics (mean, rms, skewness) based on the provided counts data.
   */
  private void computeCharacteristics() {
    mMean = 0;
    mCount = 0;
    for (int i = 0; i < mCountsOnIc.length; ++i) {
      mCount += mCountsOnIc[i];
      mMean += mX[i] * mCountsOnIc[i];
    }
    // With too few counts, every value is zero and no fit is attempted, so the getters that need
    // the fit throw NoGaussianFitException.
    if (mCount <= MIN_COUNTS_TO_COMPUTE) {
      mMean = 0.0;
      mRms = 0.0;
      mSkewness = 0.0;
    } else {
      // mMean held the count-weighted sum of strip centres and becomes the centroid here.
      mMean /= mCount;
      double moment = 0;
      double thirdMoment = 0;
      mRms = 0;
      mSkewness = 0;

      for (int i = 0; i < mCountsOnIc.length; ++i) {
        moment += mCountsOnIc[i] * Math.pow((mX[i] - mMean), 2);
        thirdMoment += mCountsOnIc[i] * Math.pow((mX[i] - mMean), 3);
      }

      mRms = Math.sqrt(moment / mCount);
      // Skewness is the third central moment divided by RMS cubed: moment * mRms equals count *
      // rms^3. If all counts sit on one strip, both terms are 0 and the result is NaN.
      mSkewness = thirdMoment / (moment * mRms);

      double[] countsOnIcAsDouble = new double[mCountsOnIc.length];
      for (int i = 0; i < mCountsOnIc.length; ++i) {
        countsOnIcAsDouble[i] = mCountsOnIc[i];
      }
      mGaussian = new EcubtcuGaussianFit();
      // A failed fit leaves mGaussian null, and the fit-based getters check for that.
      if (!mGaussian.fit(mX, countsOnIcAsDouble, MIN_COUNTS_TO_COMPUTE, MIN_COUNTS_TO_COMPUTE
          / 2)) {
        mGaussian = null;
      }
    }
  }

  /**
   * Gets the amplitude of gaussian curve.
   *
   * @return amplitude of gaussian curve.
   * @throws NoGaussianFitException
   *           thrown when gaussian fit fails.
   */
  public double getAmplitude() throws NoGaussianFitException {
    if (mGaussian != null) {
      return mGaussian.getAmplitude();
    } else {
      throw new NoGaussianFitException();
    }
  }

  @Override
  public double getPosition() throws NoGaussianFitException {
    if (mGaussian != null) {
      return mGaussian.getCenter();
    } else {
      throw new NoGaussianFitException();
    }
  }

  @Override
  public double getSize() throws NoGaussianFitException {
    if (mGaussian != null) {
      return mGaussian.getSigma();
    } else {
      throw new NoGaussianFitException();
    }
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
   * @see com.syvetia.pts.bms.common.beamcharacteristics.AxialPhysicalBeamCharacteristics#getSkewness()
   */
  @Override
  public double getSkewness() {
    return mSkewness;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.syvetia.pts.bms.common.beamcharacteristics.AxialPhysicalBeamCharacteristics#getCounts()
   */
  @Override
  public int getCounts() {
    return mCount;
  }

  /**
   * Get the abscissa value for the measurement.
   *
   * @return absicssa value
   */
  public double[] getAbscissa() {
    return mX;
  }

  /**
   * Return the raw data used for calculations.
   * @return Raw data
   */
  public int[] getRawData() {
    return mCountsOnIc;
  }
}
