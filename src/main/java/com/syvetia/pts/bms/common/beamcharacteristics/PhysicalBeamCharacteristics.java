package com.syvetia.pts.bms.common.beamcharacteristics;

/**
 * Interface for classes containing beam characteristics, i.e. mean, RMS and skewness taken on
 * X or Y axis for any IC.
 *
 */
public interface PhysicalBeamCharacteristics {

  /**
   *
   * Characteristic axes name, i.e. IC position and orientation.
   *
   */
  public enum Axis {

    /** The X axis of the IC1. */
    IC1_X,

    /** The Y axis of the IC1. */
    IC1_Y,

    /** The IC2. */
    IC2,

    /** the IC3. */
    IC3
  }

  /**
   * Gets characteristics for specific axis.
   *
   * @param pAxis
   *          The axis.
   * @return Characteristics for specific axis.
   */
  AxialPhysicalBeamCharacteristics getCharacteristics(Axis pAxis);

  /**
   * Logs data for chosen axis.
   *
   * @param pAxis
   *          The axis.
   */
  void logData(Axis pAxis);
}
