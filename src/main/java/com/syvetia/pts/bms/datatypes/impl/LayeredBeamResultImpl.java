/*
 * Base for beam results built from per-layer results. It passes the beam-level data to
 * BeamResultImpl, then adds each layer's delivered meterset to the inherited mDeliveredMeterset.
 * The layer list is kept by reference and can only be read back while dose info is present.
 */
package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.pts.bms.datatypes.api.LayerResult;
import com.syvetia.pts.bms.datatypes.api.LayeredBeamResult;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.datatypes.api.TreatmentTerminationStatus;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * DO {@inheritDoc}
 */
public abstract class LayeredBeamResultImpl extends BeamResultImpl implements LayeredBeamResult {

  public LayeredBeamResultImpl(final String pPatientId,
                               final String pPlanId,
                               final String pBeamId,
                               final String pFractionId,
                               final TreatmentTerminationStatus pTreatmentTerminationStatus,
                               final Date pBeginTime,
                               final Date pEndTime,
                               final String pIrradiationLogLocation,
                               final TreatmentMode pTreatmentMode,
                               final boolean pDoseInfoPresent, 
                               final List<? extends LayerResult> pLayerResults) {
    super(pPatientId, pPlanId, pBeamId, pFractionId, 
        pTreatmentTerminationStatus, pBeginTime, pEndTime, 0, pIrradiationLogLocation,
        pTreatmentMode, pDoseInfoPresent);
    mLayerResults = pLayerResults;
    // compute meterset
    for (LayerResult l : pLayerResults) {
      mDeliveredMeterset += l.getDeliveredMeterset();
    }
  }

  @Override
  public List<? extends LayerResult> getLayerResults() throws IllegalStateException {
    // The layers are stored whatever the dose flag is, so callers must check isDoseInfoPresent()
    // before every call to avoid this exception.
    if (!isDoseInfoPresent()) {
      throw new IllegalStateException(
          "Method cannot be called if isDoseInfoPresent() == false");
    }
    // The unmodifiable view blocks changes through the returned list but still shows later changes
    // made to the list passed to the constructor.
    return Collections.unmodifiableList(mLayerResults);
  }

  protected final List<? extends LayerResult> mLayerResults;

  private static final long serialVersionUID = -5496966026652329288L;

}
