package com.syvetia.pts.bms.common.beamcharacteristics;

/**
 * Represents axial physical beam characteristics i.e. mean, RMS, skewness.
 *
 */
public interface AxialPhysicalBeamCharacteristics {

  /**
   * Gets the beam position (center of the gaussian fit).
   *
   * @return The beam position.
   * @throws NoGaussianFitException
   *           thrown when gaussian fit fails.
   */
  double getPosition() throws NoGaussianFitException;

  /**
   * Gets the beam size (sigma of the gaussian fit).
   *
   * @return The beam size.
   * @throws NoGaussianFitException
   *           thrown when gaussian fit fails.
   */
  double getSize() throws NoGaussianFitException;

  /**
   * IC skewness, derived from the third moment of the distribution.
   *
   * @return IC skewness.
   */
  double getSkewness();

  /**
   * Characteristic mean.
   *
   * @return Characteristic mean.
   */
  double getMean();

  /**
   * Characteristic RMS.
   * @return Characteristic RMS.
   */
  double getRms();

  /**
   * Characteristic counts on the IC.
   *
   * @return Characteristic counts on the IC.
   */
  int getCounts();
}
