/*
 * Records the outcome of one delivered scanned beam. Every value is handed to
 * LayeredBeamResultImpl, with the treatment mode moved ahead of the dose flag and the layer
 * results. The only override gates access to layer results on the dose-info flag.
 */
package com.syvetia.pts.bms.datatypes.impl.pbs;

import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.datatypes.api.TreatmentTerminationStatus;
import com.syvetia.pts.bms.datatypes.api.pbs.PbsBeamResult;
import com.syvetia.pts.bms.datatypes.api.pbs.PbsLayerResult;
import com.syvetia.pts.bms.datatypes.impl.LayeredBeamResultImpl;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PbsBeamResultImpl extends LayeredBeamResultImpl implements PbsBeamResult {

	private static final long serialVersionUID = -7341295354977640022L;

	public PbsBeamResultImpl(String pPatientId, String pPlanId, String pBeamId, String pFractionId, TreatmentTerminationStatus pTreatmentTerminationStatus, Date pBeginTime, Date pEndTime, String pIrradiationLogLocation, boolean pDoseInfoPresent, List<? extends PbsLayerResult> pLayerResults,
			TreatmentMode pTreatmentMode) {
		super(pPatientId, pPlanId, pBeamId, pFractionId, pTreatmentTerminationStatus, pBeginTime, pEndTime, pIrradiationLogLocation, pTreatmentMode, pDoseInfoPresent, pLayerResults);
	}

	@Override
	public List<? extends PbsLayerResult> getLayerResults() throws IllegalStateException {
		if (!isDoseInfoPresent()) {
			throw new IllegalStateException("Method cannot be called if isDoseInfoPresent() == false");
		}

		return Collections.unmodifiableList((List<? extends PbsLayerResult>) mLayerResults);
	}

}
