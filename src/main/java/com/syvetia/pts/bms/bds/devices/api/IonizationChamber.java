package com.syvetia.pts.bms.bds.devices.api;

import com.syvetia.icomp.devices.Device;

/**
 * Property names are built by joining a prefix to a property suffix, such as X1_ICOMP_PREFIX plus
 * QUALITY_CHANNEL_PROPERTY.
 */
public interface IonizationChamber extends Device
{
  /**
   * The icomp prefix of all the ICs.
   */
  public static final String IC_PREFIX = "IonizationChamber.";

  /**
   * The icomp prefix of the X1 IC.
   */
  public static final String X1_ICOMP_PREFIX = "IonizationChamber.X1";

  /**
   * The icomp prefix of the Y1 IC.
   */
  public static final String Y1_ICOMP_PREFIX = "IonizationChamber.Y1";

  /**
   * The icomp prefix of the X2 IC.
   */
  public static final String X2_ICOMP_PREFIX = "IonizationChamber.X2";

  /**
   * The icomp prefix of the Y2 IC.
   */
  public static final String Y2_ICOMP_PREFIX = "IonizationChamber.Y2";
  
  /**
   * Prefixes for the primary and secondary dose channels.
   */
  public static final String PRIMARY_PREFIX = "IonizationChamber.Primary";
  
  public static final String SECONDARY_PREFIX = "IonizationChamber.Secondary";

  /**
   * Prefix of the range verification properties.
   */
  public static final String RV_ICOMP_PREFIX = "IonizationChamber.Rv";
  /**
   * The name (without the IC_PREFIX) of the quality channel property.
   */
  public static final String QUALITY_CHANNEL_PROPERTY = "QualityChannels";

  /**
   * The name of the mean position in millimeters property (without the *_ICOMP_PREFIX).
   */
  public static final String MEAN_POSITION_PROPERTY = "MeanPositionInMillimeters";

  /**
   * The name of the RMS in millimeters property (without the *_ICOMP_PREFIX).
   */
  public static final String RMS_PROPERTY = "RmsInMillimeters";

  /**
   * Returns the quality channels.
   *
   * @return the quality channels.
   */
  double[] getX1QualityChannels();

  /**
   * Returns the quality channels.
   *
   * @return the quality channels.
   */
  double[] getY1QualityChannels();

  /**
   * Gets the mean position in millimeters.
   *
   * @return the mean position in millimeters.
   */
  double getX1MeanPositionInMillimeters();

  /**
   * Gets the mean position in millimeters.
   *
   * @return the mean position in millimeters.
   */
  double getY1MeanPositionInMillimeters();

  /**
   * Gets the RMS in millimeters.
   *
   * @return the RMS in millimeters.
   */
  double getX1RmsInMillimeters();

  /**
   * Gets the RMS in millimeters.
   *
   * @return the RMS in millimeters.
   */
  double getY1RmsInMillimeters();

  /**
   * Returns the quality channels.
   *
   * @return the quality channels.
   */
  double[] getX2QualityChannels();

  /**
   * Returns the quality channels.
   *
   * @return the quality channels.
   */
  double[] getY2QualityChannels();

  /**
   * Gets the mean position in millimeters.
   *
   * @return the mean position in millimeters.
   */
  double getX2MeanPositionInMillimeters();

  /**
   * Gets the mean position in millimeters.
   *
   * @return the mean position in millimeters.
   */
  double getY2MeanPositionInMillimeters();

  /**
   * Gets the RMS in millimeters.
   *
   * @return the RMS in millimeters.
   */
  double getX2RmsInMillimeters();

  /**
   * Gets the RMS in millimeters.
   *
   * @return the RMS in millimeters.
   */
  double getY2RmsInMillimeters();


  /**
   * Names every addressable chamber element, Bis variants included.
   */
  enum IcElement
  {
	  x1, x1Bis, y1, y1Bis, x2, y2, primary, secondary, iceu1, iceu1Bis, iceu2, iceu3, rv;
  }
}
