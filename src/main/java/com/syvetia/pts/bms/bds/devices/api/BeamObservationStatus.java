package com.syvetia.pts.bms.bds.devices.api;

/**
 * Progress of a beam observation, each with a short label for display.
 */
public enum BeamObservationStatus
{
  /** No active observation                              */
  NO_OBSERVATION("None"),

  /** Beam is still being observed                       */
  OBSERVATION_ONGOING("Ongoing"),

  /** Beam could not be observed for some reason         */
  OBSERVATION_FAILED("Failed"),

  /** Observation of the beam has successfully finished  */
  OBSERVATION_READY("Ready");

  /**
   * Display text shown instead of the constant name.
   */
  private String mLabel;

  private BeamObservationStatus(String pLabel)
  {
    mLabel = pLabel;
  }

  public String getLabel()
  {
    return mLabel;
  }

}
