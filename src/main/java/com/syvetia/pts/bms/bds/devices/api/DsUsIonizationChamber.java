package com.syvetia.pts.bms.bds.devices.api;

import com.syvetia.pts.bms.devices.api.InitializableDevice;

/**
 * Interface that represents Dual Scanning Ultra Small Ionization Chamber aka DS US Chamber
 *
 */
public interface DsUsIonizationChamber extends IonizationChamber, InitializableDevice
{
  /**
   * The icomp prefix of the ICEU #1.
   */
  public static final String ICEU1_ICOMP_PREFIX = "IonizationChamber.Iceu1";

  /**
   * The icomp prefix of the ICEU #2.
   */
  public static final String ICEU2_ICOMP_PREFIX = "IonizationChamber.Iceu2";

  /**
   * The icomp prefix of the ICEU #3.
   */
  public static final String ICEU3_ICOMP_PREFIX = "IonizationChamber.Iceu3";

  /**
   * Device names of the three ICEU units and the RVEU unit.
   */
  public static final String ICEU1_DEVICE = "ICEU1";
  
  public static final String ICEU2_DEVICE = "ICEU2";

  public static final String ICEU3_DEVICE = "ICEU3";

  public static final String RVEU_DEVICE = "RVEU";
  
  /**
   * The name of the property to get/set the ratio IC2/IC1.
   */
  public static final String RATIO_IC2VSIC1_PROPERTY = "ratioIc2vsIc1";

  /**
   * The name of the property (without the X1_ICOMP_PREFIX) to get/set the total quantity of electric charge collected (in nC) in all quality channels for the current control cycle.
   */
  public static final String TOTAL_QC_COUNTS_PROPERTY = "SumOfCountsPerCycleQC";

  /**
   * The name of the property (without the X1_ICOMP_PREFIX) to get/set the maximum number of counts of the quality channel maximizing the collected charge.
   */
  public static final String MAX_CHANNEL_COUNTS_PROPERTY = "MaxChannelCounts";

  /**
   * The name of the property (without the X2_ICOMP_PREFIX) to get/set the beam skewness along scanning axis.
   */
  public static final String SKEWNESS_PROPERTY = "Skewness";

  /**
   * The name of the property (without the X2_ICOMP_PREFIX) to get/set the sum of counts since beginning of measurement or refresh.
   */
  public static final String DOSIMETRY_COUNTS_PROPERTY = "SumOfCountsDosimetry";

  /**
   * Property name suffixes for the primary and secondary dose channels.
   */
  public static final String PRESET_COUNT_REACHED_PROPERTY = "PresetCountReached";

  public static final String AVERAGE_COUNTS_PER_CYCLE_PROPERTY = "AverageCountsPerCycle";
  
  public static final String LAST_SAMPLE_COUNTS_PER_CYCLE_PROPERTY = "LastSampleOfCountsPerCycle";

  public static final String PRESET_DOSE_COUNT_SETPOINT_PROPERTY = "PresetDoseCountSetpoint";

  public static final String PRESET_DOSE_COUNT_FEEDBACK_PROPERTY = "PresetDoseCountFeedback";
  
  /**
   *  Acquisition activated
   */
  public static final String RV_ACQUISITION_ACTIVATED_PROPERTY = "AcquisitionActivated";

  /**
   *   Rational channel number maximizing the count
   */
  public static final String RATIONAL_CHANNEL_NB_MAX_COUNT_PROPERTY = "RationalChannelNumberMaximizingCount";

  /**
   *   Actual range
   */
  public static final String ACTUAL_RANGE_PROPERTY = "ActualRange";

  /**
   *   Expected range
   */
  public static final String EXPECTED_RANGE_PROPERTY = "ExpectedRange";

  /**
   *   Dose ratio primary vs secondary
   */
  public static final String DOSE_RATIO_PRIM_VS_SEC_PROPERTY = "DoseRatioPrimaryVsSecondary";

  /**
   *   Expected field size
   */
  public static final String EXPECTED_FIELD_SIZE_PROPERTY = "ExpectedFieldSize";

  /**
   *   Measured field size
   */
  public static final String MEASURED_FIELD_SIZE_PROPERTY = "MeasuredFieldSize";

  /**
   *   Beam ratio primary vs secondary
   */
  public static final String BEAM_RATIO_PRIM_VS_SEC_PROPERTY = "BeamRatioPrimaryVsSecondary";

  /**
   *   Activate acquisition
   */
  public static final String ICEU_ACQUISITION_ACTIVATED_PROPERTY = "iceuAcquisitionActivated";

  /**
   * Fault flag property name suffixes, read per ICEU unit.
   */
  public static final String HIGH_VOLTAGE_FAULT_FLAG_PROPERTY = "HighVoltageFaultSet";
  public static final String FAST_ABORT_FLAG_PROPERTY = "FastAbortSet";
  public static final String LOW_VOLTAGE_FAULT_FLAG_PROPERTY = "LowVoltageFaultSet";
  public static final String SERIAL_LINK_FAULT_FLAG_PROPERTY = "SerialLinkFaultSet";
  
  /**
   * Setpoint and feedback property name suffixes for high voltage and fast abort levels.
   */
  public static final String HIGH_VOLTAGE_SETPOINT_PROPERTY = "HighVoltageSetpoint";
  public static final String HIGH_VOLTAGE_FEEDBACK_PROPERTY = "HighVoltageFeedback";
  public static final String FAST_ABORT_LEVEL_SETPOINT_PROPERTY = "FastAbortLevelSetpoint";
  public static final String FAST_ABORT_LEVEL_FEEDBACK_PROPERTY = "FastAbortLevelFeedback";
  /**
   * Suffix of the per unit initialization flag.
   */
  public static final String INITIALIZED_PROPERTY = "Initialized";
  

  /**
   * Alpha slope coefficient.
   */
  public static final String ALPHA_SLOPE_COEFF_PROPERTY = "AlphaSlopeCoefficient";

  /**
   * Beta offset coefficient.
   */
  public static final String BETA_OFFSET_COEFFICIENT_PROPERTY = "BetaOffsetCoefficient";

  /**
   * Gets the ratio IC2 vs IC1.
   *
   * @return the ratio IC2 vs IC1.
   */
  double getRatioIc2vsIc1();

  /**
   * Increased precisions beam characteristics - ratio
   * (dose - primary channel vs secondary channel)
   */
  double getDoseRatioPrimaryVsSecondary();

  /**
   * Increased precisions beam characteristics - ratio
   * (beam - primary channel vs secondary channel)
   */
  double getBeamRatioPrimaryVsSecondary();
  
  /**
   * Reads the fault registers.
   */
  void readFaultRegisters();

  /**
   * Performs a drift acquisition
   */
  void acquireDrift();

  /**
   * Legacy quick start step, kept separate from acquisition mode configuration.
   */
  void performLegacyQuickStartSecond();

  /**
   * Is acquisition activated
   */
  boolean isIceuAcquisitionActivated();

  /**
   * Configures the acquisition parameters for a specific channel
   *
   * @param iceuIndex
   *          the ICEU index (0 for ICEU1/X1, 1 for ICEU2/Y1 or 2 for ICEU3/X2).
   */
  void setIceuAcquisitionMode(AcquisitionMode mode, int iceuIndex);
  
  /**
   * Quality channels of ICEU1
   */

  double getX1SumOfCountsPerCycleQC();

  /**
   * Y1 counterpart of getX1SumOfCountsPerCycleQC.
   */
  double getY1SumOfCountsPerCycleQC();

  /**
   * Maximum counts of the X1 quality channel collecting the most charge.
   */
  int getX1MaxChannelCounts();

  /**
   * Y1 counterpart of getX1MaxChannelCounts.
   */
  int getY1MaxChannelCounts();

  /**
   * Quality channels of ICEU2
   */

  double getX2SumOfCountsPerCycleQC();

  /**
   * Y2 counterpart of getX2SumOfCountsPerCycleQC.
   */
  double getY2SumOfCountsPerCycleQC();

  /**
   * Maximum counts per axis of the quality channel collecting the most charge on ICEU2.
   */
  int getX2MaxChannelCounts();
  int getY2MaxChannelCounts();

  /**
   * Beam skewness
   */
  double getX2Skewness();
  /**
   * Y2 counterpart of getX2Skewness.
   */
  double getY2Skewness();

  /**
   * Expected field size along X2, compared against the measured size.
   */
  double getX2ExpectedFieldSize();

  /**
   * Y2 counterpart of getX2ExpectedFieldSize.
   */
  double getY2ExpectedFieldSize();

  /**
   * Measured field size along X2.
   */
  double getX2MeasuredFieldSize();

  /**
   * Y2 counterpart of getX2MeasuredFieldSize.
   */
  double getY2MeasuredFieldSize();

  /**
   * Dosimetry counts accumulated since the start of measurement or refresh, primary channel.
   */
  int getPrimarySumOfCountsDosimetry();

  /**
   * Secondary channel counterpart of getPrimarySumOfCountsDosimetry.
   */
  int getSecondarySumOfCountsDosimetry();

  /**
   * True once the primary dose count reaches its preset setpoint.
   */
  boolean isPrimaryPresetCountReached();

  /**
   * Secondary channel counterpart of isPrimaryPresetCountReached.
   */
  boolean isSecondaryPresetCountReached();

  /**
   * Average counts per control cycle on the primary channel.
   */
  int getPrimaryAverageCountsPerCycle();

  /**
   * Secondary channel counterpart of getPrimaryAverageCountsPerCycle.
   */
  int getSecondaryAverageCountsPerCycle();

  /**
   * Counts of the latest control cycle sample on the primary channel.
   */
  int getPrimaryLastSampleOfCountsPerCycle();

  /**
   * Secondary channel counterpart of getPrimaryLastSampleOfCountsPerCycle.
   */
  int getSecondaryLastSampleOfCountsPerCycle();

  /**
   * Setpoints are long while the matching feedback getters return int.
   */
  long getPrimaryPresetDoseCountSetpoint();

  long getSecondaryPresetDoseCountSetpoint();

  /**
   * Sets the primary preset dose count; read back via getPrimaryPresetDoseCountFeedback.
   */
  void setPrimaryPresetDoseCountSetpoint(long setpoint);

  /**
   * Secondary channel counterpart of setPrimaryPresetDoseCountSetpoint.
   */
  void setSecondaryPresetDoseCountSetpoint(long setpoint);

  /**
   * High voltage fault flags, one getter per ICEU unit.
   */
  boolean isIceu1HighVoltageFaultSet();

  boolean isIceu2HighVoltageFaultSet();

  boolean isIceu3HighVoltageFaultSet();

  /**
   * Fast abort flags, one getter per ICEU unit.
   */
  boolean isIceu1FastAbortSet();

  boolean isIceu2FastAbortSet();

  boolean isIceu3FastAbortSet();

  /**
   * Initialization flags, one getter per ICEU unit.
   */
  boolean isIceu1Initialized();

  boolean isIceu2Initialized();

  boolean isIceu3Initialized();

  /**
   * Low voltage fault flags, one getter per ICEU unit.
   */
  boolean isIceu1LowVoltageFaultSet();

  boolean isIceu2LowVoltageFaultSet();

  boolean isIceu3LowVoltageFaultSet();

  /**
   * Serial link fault flags, one getter per ICEU unit.
   */
  boolean isIceu1SerialLinkFaultSet();

  boolean isIceu2SerialLinkFaultSet();

  boolean isIceu3SerialLinkFaultSet();

  /**
   * High voltage setpoints are long; the matching feedback getters return int.
   */
  long getIceu1HighVoltageSetpoint();

  long getIceu2HighVoltageSetpoint();

  long getIceu3HighVoltageSetpoint();

  /**
   * Fast abort level setpoints are long; the matching feedback getters return int.
   */
  long getIceu1FastAbortLevelSetpoint();

  long getIceu2FastAbortLevelSetpoint();

  long getIceu3FastAbortLevelSetpoint();

  /**
   * High voltage feedback, one getter per ICEU unit.
   */
  int getIceu1HighVoltageFeedback();

  int getIceu2HighVoltageFeedback();

  int getIceu3HighVoltageFeedback();

  /**
   * Fast abort level feedback, one getter per ICEU unit.
   */
  int getIceu1FastAbortLevelFeedback();

  int getIceu2FastAbortLevelFeedback();

  int getIceu3FastAbortLevelFeedback();

  /**
   * Feedback of the preset dose count setpoints, returned as int.
   */
  int getPrimaryPresetDoseCountFeedback();

  int getSecondaryPresetDoseCountFeedback();

  /**
   * High voltage setters per ICEU unit, taking long values.
   */
  void setIceu1HighVoltageSetpoint(long pHighVoltage);

  void setIceu2HighVoltageSetpoint(long pHighVoltage);

  void setIceu3HighVoltageSetpoint(long pHighVoltage);

  /**
   * Fast abort level setters per ICEU unit, taking long values.
   */
  void setIceu1FastAbortLevelSetpoint(long pFastAbortLevel);

  void setIceu2FastAbortLevelSetpoint(long pFastAbortLevel);

  void setIceu3FastAbortLevelSetpoint(long pFastAbortLevel);

  /**
   * Returns the quality channels.
   *
   * @return the quality channels.
   */
  double[] getRvQualityChannels();

  /**
   * Rational channel number maximizing the count
   */
  double getRvRationalChannelNumberMaximizingCount();

  /**
   * Actual range
   */
  double getRvActualRange();

  /**
   * Expected range
   */
  double getRvExpectedRange();

  /**
   * Max channel count
   */
  int getRvMaxChannelCounts();

  /**
   * Alpha slope coefficient.
   *
   * @return alpha slope coefficient.
   */
  double getRvAlphaSlopeCoefficient();

  /**
   * Beta offset coefficient.
   *
   * @return beta offset coefficient.
   */
  double getRvBetaOffsetCoefficient();

  /**
   * Is acquisition activated
   */
  boolean isRvAcquisitionActivated();

  /**
   * Configures the acquisition parameters for a specific channel
   */
  void setRvAcquisitionMode(AcquisitionMode pMode);

  /**
   * @pre acquisition mode is set to StartWithUserDefinedFrequency
   */
  void startAcquisition();

  /**
   * @pre acquisition mode is set to StartWithUserDefinedFrequency
   */
  void stopAcquisition();

  /**
   * Clears the measured range of Rv
   */
  void clearRange();

  /**
   * RV fault flags; unlike the ICEU units no high voltage fault getter exists here.
   */
  boolean isRvFastAbortSet();

  boolean isRvLowVoltageFaultSet();

  boolean isRvSerialLinkFaultSet();

  /**
   * RV fast abort setpoint is long while its feedback is int.
   */
  long getRvFastAbortLevelSetpoint();

  int getRvFastAbortLevelFeedback();

  /**
   * Sets the RV fast abort level.
   */
  void setRvFastAbortLevelSetpoint(long pFastAbortLevel);

  /**
   * startAcquisition and stopAcquisition require StartWithUserDefinedFrequency.
   */
  public enum AcquisitionMode
  {
    Stop,
    StartWithInternalFrequency,
    StartWithUserDefinedFrequency
  }
}
