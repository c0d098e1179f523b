/*
 * Beam result for uniform scanning: it passes every argument straight to the layered beam result
 * and fixes only the treatment mode. ExtUsBeamResult extends it to allow fields to be updated
 * after construction.
 */
package com.syvetia.pts.bms.datatypes.impl.us.tcu;

import com.syvetia.pts.bms.datatypes.api.LayerResult;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.datatypes.api.TreatmentTerminationStatus;
import com.syvetia.pts.bms.datatypes.impl.LayeredBeamResultImpl;

import java.util.Date;
import java.util.List;

/**
 * US beam result.
 */
public class UsBeamResult extends LayeredBeamResultImpl {

    private static final long serialVersionUID = -7493273026720683942L;

    /**
     * Constructs new <code>UsBeamResult</code>.
     * 
     * @param pPatientId .
     * @param pPlanId .
     * @param pBeamId .
     * @param pFractionId .
     * @param pTreatmentTerminationStatus .
     * @param pBeginTime .
     * @param pEndTime .
     * @param pIrradiationLogLocation .
     * @param pDoseInfoPresent .
     * @param pLayerResults .
     */
    public UsBeamResult(final String pPatientId, final String pPlanId, final String pBeamId, final String pFractionId,
            final TreatmentTerminationStatus pTreatmentTerminationStatus, final Date pBeginTime, final Date pEndTime,
            final String pIrradiationLogLocation, final boolean pDoseInfoPresent, final List<? extends LayerResult> pLayerResults) {
        // The treatment mode is always UNIFORM_SCANNING; the wildcard layer list type lets
        // ExtUsBeamResult pass its List<ExtUsLayerResult>.
        super(pPatientId, pPlanId, pBeamId, pFractionId, pTreatmentTerminationStatus, pBeginTime, pEndTime, pIrradiationLogLocation,
                TreatmentMode.UNIFORM_SCANNING, pDoseInfoPresent, pLayerResults);
    }
}
