/*
 * Beam result for eye treatment. Every caller argument is forwarded unchanged to BeamResultImpl,
 * and the treatment mode is always TreatmentMode.EYE_SCATTERING, so a caller cannot choose another
 * mode.
 */
package com.syvetia.pts.bms.datatypes.impl.eye;

import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.datatypes.api.TreatmentTerminationStatus;
import com.syvetia.pts.bms.datatypes.impl.BeamResultImpl;

import java.util.Date;

public class EyeBeamResult extends BeamResultImpl {

	// /////////////////////////////////////////////////////////////
	// Class Data
	// /////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -7095012568551012746L;

	// /////////////////////////////////////////////////////////////
	// Class Functionality
	// /////////////////////////////////////////////////////////////

	public EyeBeamResult(String pPatientId, String pPlanId, String pBeamId, String pFractionId,
	        TreatmentTerminationStatus pTreatmentTerminationStatus, Date pBeginTime, Date pEndTime,
	        double pDeliveredMeterset, String pIrradiationLogLocation, boolean pDoseInfoPresent) {
		// The fixed mode is inserted between the log location and the dose-info flag. The caller's
		// other ten arguments keep their order.
		super(pPatientId, pPlanId, pBeamId, pFractionId, pTreatmentTerminationStatus, pBeginTime, pEndTime,
		        pDeliveredMeterset, pIrradiationLogLocation, TreatmentMode.EYE_SCATTERING, pDoseInfoPresent);
	}

}
