/*
 * Mutable holder of one layer's settings: an int id and four doubles (range at nozzle entrance,
 * planned distal target distance, expected irradiation time, meterset). Each is read through a
 * LayerSettings getter and written through a matching public setter.
 */
package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.pts.bms.datatypes.api.LayerSettings;

/**
 * Implementation of com.syvetia.pts.bms.datatypes.api.LayerSettings API.<br> This is a data object, modules MUST NOT cast this
 * type to set data.
 */
public class DefaultLayerSettings implements LayerSettings {

  @Override
  public int getId() {
    return mId;
  }

  @Override
  public double getRangeAtNozzleEntrance() {
    return mRangeAtNozzleEntrance;
  }

  @Override
  public double getPlannedDistalTargetDistance() {
    return mPlannedDistalTargetDistance;
  }

  @Override
  public double getExpectedIrradiationTime() {
    return mExpectedIrradiationTime;
  }

  @Override
  public double getMeterset() {
    return mMeterset;
  }

  /**
   * Setters do no validation, so negative, zero or NaN values are stored exactly as given.
   */
  public void setExpectedIrradiationTime(final double pExpectedIrradiationTime) {
    mExpectedIrradiationTime = pExpectedIrradiationTime;
  }

  public void setId(final int pId) {
    mId = pId;
  }

  public void setPlannedDistalTargetDistance(final double pPlannedDistalTargetDistance) {
    mPlannedDistalTargetDistance = pPlannedDistalTargetDistance;
  }

  public void setRangeAtNozzleEntrance(final double pRangeAtNozzleEntrance) {
    mRangeAtNozzleEntrance = pRangeAtNozzleEntrance;
  }

  public void setMeterset(final double pMeterset) {
    mMeterset = pMeterset;
  }

  private static final long serialVersionUID = 5445205668942207727L;

  /**
   * No constructor assigns these, so every field reads as zero until its setter is called.
   */
  private int mId;
  private double mRangeAtNozzleEntrance;
  private double mPlannedDistalTargetDistance;
  private double mExpectedIrradiationTime;
  private double mMeterset;

}
