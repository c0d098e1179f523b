package com.syvetia.pts.bms.datatypes.impl.pbs;

import com.syvetia.pts.bms.datatypes.api.LayerResult;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.datatypes.api.TreatmentTerminationStatus;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * PBS beam result that also tracks redundant meterset. Both totals are stale until
 * updateDeliveredMeterset is called after the layers are filled.
 */
public final class ExtPbsBeamResult extends PbsBeamResultImpl {

	private static final long serialVersionUID = -7659602681586565270L;
	protected double mRedundantDeliveredMeterset = 0.0;

	public ExtPbsBeamResult(String pPatientId, String pPlanId, String pBeamId, String pFractionId,
	        TreatmentTerminationStatus pTreatmentTerminationStatus, Date pBeginTime, Date pEndTime,
	        String pIrradiationLogLocation, boolean pDoseInfoPresent, List<? extends ExtPbsLayerResult> pLayerResults,
	        TreatmentMode pTreatmentMode) {
		super(pPatientId, pPlanId, pBeamId, pFractionId, pTreatmentTerminationStatus, pBeginTime, pEndTime,
		        pIrradiationLogLocation, pDoseInfoPresent, pLayerResults, pTreatmentMode);
	}

	/**
	 * @return the extended delivered dose (includes also redundant dose)
	 */
	public double getExtDeliveredMeterset() {
		// This adds the redundant meterset to the normal delivered meterset; both only hold the
		// summed totals after updateDeliveredMeterset has run.
		return mDeliveredMeterset + mRedundantDeliveredMeterset;
	}

	/**
	 * @return the extended pbs layer results that include the additional redundant delivered meterset
	 * 
	 * @see ExtPbsLayerResult#getRedundantDeliveredMeterset()
	 */
	public List<ExtPbsLayerResult> getExtLayerResults() {
		// A read-only view, so callers cannot add or remove layers; the layers themselves can
		// still be changed.
		List<? extends LayerResult> list = Collections.unmodifiableList(this.mLayerResults);
		// This unchecked cast holds because the constructor only accepts lists of
		// ExtPbsLayerResult.
		return (List<ExtPbsLayerResult>) list;
	}

	/**
	 * refresh mDeliveredMeterset and mRedundantDeliveredMeterset from the layer results
	 */
	public void updateDeliveredMeterset() {
		// Both totals are reset first, so calling this again recomputes them instead of adding
		// twice. With no layers, both end at zero.
		mDeliveredMeterset = 0;
		mRedundantDeliveredMeterset = 0;
		for (LayerResult l : this.mLayerResults) {
			mDeliveredMeterset += l.getDeliveredMeterset();
			// This throws ClassCastException if any layer is not an ExtPbsLayerResult.
			mRedundantDeliveredMeterset += ((ExtPbsLayerResult) l).getRedundantDeliveredMeterset();
		}
	}

	public void setBeginTime(Date pBeginTime) {
		this.mBeginTime = pBeginTime;
	}

	public void setEndTime(Date pEndTime) {
		this.mEndTime = pEndTime;
	}

	public void setTreatmentTerminationStatus(TreatmentTerminationStatus pTreatmentTerminationStatus) {
		this.mTreatmentTerminationStatus = pTreatmentTerminationStatus;
	}

	public void setDoseInfoPresent(boolean pDoseInfoPresent) {
		this.mDoseInfoPresent = pDoseInfoPresent;
	}

	public void setIrradiationLogLocation(String pIrradiationLogLocation) {
		this.mIrradiationLogLocation = pIrradiationLogLocation;
	}

	public double getRedundantDeliveredMeterset() {
		return mRedundantDeliveredMeterset;
	}
}
