package com.syvetia.pts.bms.bds.devices.api;

/**
 * Adds the ICEU1 Bis unit alongside the three ICEU units of the base chamber.
 */
public interface DsUsIonizationChamberWithIc1BisSupport extends DsUsIonizationChamber
{
  /**
   * Device name of the ICEU1 Bis unit.
   */
  public static final String ICEU1BIS_DEVICE = "ICEU1BIS";

  /**
   * Appended to names to form the Bis variant, like x1Bis in IcElement.
   */
  public static final String ICEU1BIS_SUFFIX = "Bis";

  /**
   * Gets the ratio IC2 vs IC1 Bis.
   *
   * @return the ratio IC2 vs IC1 Bis.
   */
  double getRatioIc2vsIc1Bis();

  /**
   * Returns the quality channels.
   *
   * @return the quality channels.
   */
  double[] getX1BisQualityChannels();

  /**
   * Returns the quality channels.
   *
   * @return the quality channels.
   */
  double[] getY1BisQualityChannels();

  /**
   * Gets the mean position in millimeters.
   *
   * @return the mean position in millimeters.
   */
  double getX1BisMeanPositionInMillimeters();

  /**
   * Gets the mean position in millimeters.
   *
   * @return the mean position in millimeters.
   */
  double getY1BisMeanPositionInMillimeters();

  /**
   * Gets the RMS in millimeters.
   *
   * @return the RMS in millimeters.
   */
  double getX1BisRmsInMillimeters();

  /**
   * Gets the RMS in millimeters.
   *
   * @return the RMS in millimeters.
   */
  double getY1BisRmsInMillimeters();

  /**
   * Quality channels of ICEU 1 BIS
   */
  double getX1BisSumOfCountsPerCycleQC();

  /**
   * Y1 Bis counterpart of getX1BisSumOfCountsPerCycleQC.
   */
  double getY1BisSumOfCountsPerCycleQC();

  /**
   * Maximum counts of the quality channel collecting the most charge, per Bis axis.
   */
  int getX1BisMaxChannelCounts();

  int getY1BisMaxChannelCounts();

  /**
   * Fault flags of ICEU1 Bis, mirroring the per unit ICEU getters.
   */
  boolean isIceu1BisHighVoltageFaultSet();

  boolean isIceu1BisFastAbortSet();

  boolean isIceu1BisLowVoltageFaultSet();

  boolean isIceu1BisSerialLinkFaultSet();

  /**
   * Setpoints are long while the matching feedback getters return int.
   */
  long getIceu1BisHighVoltageSetpoint();

  long getIceu1BisFastAbortLevelSetpoint();

  int getIceu1BisFastAbortLevelFeedback();

  /**
   * Initialization flag and high voltage feedback of ICEU1 Bis.
   */
  boolean isIceu1BisInitialized();

  int getIceu1BisHighVoltageFeedback();

  /**
   * Setters for the ICEU1 Bis high voltage and fast abort level.
   */
  void setIceu1BisHighVoltageSetpoint(long pHighVoltage);

  void setIceu1BisFastAbortLevelSetpoint(long pFastAbortLevel);
}
