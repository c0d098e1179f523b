/*
 * Describes a non-modulated beam. Machine name, treatment mode, scattering mode, metersets, gantry
 * angle, accessories and the gating flag go to BeamCharacteristicsImpl, while field size, nominal
 * SOBP width, planned distal target distance and dose rate are held here in final fields and
 * returned by getters. The second constructor takes the scattering mode from the treatment mode's
 * default and forwards everything to the first.
 */
package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.pts.bms.datatypes.api.FieldSize;
import com.syvetia.pts.bms.datatypes.api.NonModulatedBeamCharacteristics;
import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;
import com.syvetia.pts.bms.datatypes.api.ScatteringMode;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

import java.util.List;

/**
 * DO {@inheritDoc}
 */
public final class NonModulatedBeamCharacteristicsImpl extends BeamCharacteristicsImpl
    implements NonModulatedBeamCharacteristics {

  /**
   * Default ctor.
   *
   * @param pFieldSize               can be either a RectangularFieldSize or a CircularFieldSize MUST
   *                                 NOT BE NULL.
   * @param pNominalSOBPWidth        nominal SOBP width
   * @param pPlannedDistalTargetDistance planned treatment distal target distance
   * @param pDoseRate                dose rate
   * @param pBeamGatingRequired      true if the BMS has to manage the gating of the beam for this
   *                                 beam.
   * @param pAccessories - list of accessories if present or an empty list
   */
  public NonModulatedBeamCharacteristicsImpl(final String pTreatmentMachineName,
                                             final TreatmentMode pTreatmentMode,
                                             final ScatteringMode pScatteringMode,
                                             final double pMeterset,
                                             final double pDeliveredMeterset,
                                             final double pGantryAngle,
                                             final FieldSize pFieldSize,
                                             final double pNominalSOBPWidth,
                                             final double pPlannedDistalTargetDistance,
                                             final double pDoseRate,
                                             final List<NozzleAccessory> pAccessories,
                                             final boolean pBeamGatingRequired) {
    // The parent constructor runs before the four fields here are assigned, and the scattering
    // mode given is passed on even when it differs from the treatment mode's default.
    super(pTreatmentMachineName, pTreatmentMode, pScatteringMode, pMeterset, pDeliveredMeterset,
        pGantryAngle, pAccessories, pBeamGatingRequired);
    // The field size is stored as given with no null check, so the non-null rule in the
    // constructor contract rests on the caller; a null would be returned by getFieldSize.
    mFieldSize = pFieldSize;
    // The doubles are stored without range checks, so zero, negative or NaN values pass through
    // unchanged.
    mNominalSOBPWidth = pNominalSOBPWidth;
    mPlannedDistalTargetDistance = pPlannedDistalTargetDistance;
    mDoseRate = pDoseRate;
  }

  /**
   * Ctor without ScatteringMode parameter. It defaults to the TreatmentMode-specific default.
   */
  public NonModulatedBeamCharacteristicsImpl(final String pTreatmentMachineName,
                                             final TreatmentMode pTreatmentMode,
                                             final double pMeterset,
                                             final double pDeliveredMeterset,
                                             final double pGantryAngle,
                                             final FieldSize pFieldSize,
                                             final double pNominalSOBPWidth,
                                             final double pPlannedDistalTargetDistance,
                                             final double pDoseRate,
                                             final List<NozzleAccessory> pAccessories,
                                             final boolean pBeamGatingRequired) {
    // pTreatmentMode is dereferenced before delegating, so a null treatment mode throws
    // NullPointerException from this constructor, whereas the full constructor hands it to the
    // parent unchecked. Two beams with the same treatment mode built this way get the same
    // scattering mode.
    this(pTreatmentMachineName, pTreatmentMode, pTreatmentMode.getDefaultScatteringMode(),
        pMeterset, pDeliveredMeterset, pGantryAngle, pFieldSize, pNominalSOBPWidth, 
        pPlannedDistalTargetDistance, pDoseRate, pAccessories, pBeamGatingRequired);
  }

  @Override
  public FieldSize getFieldSize() {
    // Returns the same object passed to the constructor, not a copy.
    return mFieldSize;
  }

  @Override
  public double getNominalSOBPWidth() {
    return mNominalSOBPWidth;
  }

  @Override
  public double getPlannedDistalTargetDistance() {
    return mPlannedDistalTargetDistance;
  }

  @Override
  public double getDoseRate() {
    return mDoseRate;
  }

  private static final long serialVersionUID = 6151080727826565163L;

  private final FieldSize mFieldSize;
  private final double mNominalSOBPWidth;
  private final double mPlannedDistalTargetDistance;
  private final double mDoseRate;

}
