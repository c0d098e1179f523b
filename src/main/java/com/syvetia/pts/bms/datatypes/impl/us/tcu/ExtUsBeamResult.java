package com.syvetia.pts.bms.datatypes.impl.us.tcu;

import com.syvetia.pts.bms.datatypes.api.LayerResult;
import com.syvetia.pts.bms.datatypes.api.TreatmentTerminationStatus;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * US beam result.
 */
public final class ExtUsBeamResult extends UsBeamResult {

    private static final long serialVersionUID = -8140412761947152823L;

    /**
     * Constructs new <code>ExtUsBeamResult</code>.
     * 
     * @param pPatientId .
     * @param pPlanId .
     * @param pBeamId .
     * @param pFractionId .
     * @param pDoseInfoPresent .
     * @param pLayerResults .
     */
    public ExtUsBeamResult(final String pPatientId, final String pPlanId, final String pBeamId, final String pFractionId, final boolean pDoseInfoPresent,
            final List<ExtUsLayerResult> pLayerResults) {
        // Starts with termination status UNKNOWN, begin time as construction time, no end time and
        // an empty log location; the setters below fill these in as the beam completes.
        super(pPatientId, pPlanId, pBeamId, pFractionId, TreatmentTerminationStatus.UNKNOWN, new Date(), null, "", pDoseInfoPresent, pLayerResults);
    }

    /**
     * Updates total delivered meterset relying on delivered meterset of layer results.
     */
    public void updateDeliveredMeterset() {
        // Recomputed from scratch each time, so calling it repeatedly does not double count.
        mDeliveredMeterset = 0.0D;
        for (final LayerResult l : mLayerResults) {
            mDeliveredMeterset += l.getDeliveredMeterset();
        }
    }

    /**
     * Returns the total as last set by updateDeliveredMeterset; it is not refreshed when layers
     * change.
     */
    public double getExtDeliveredMeterset() {
        return mDeliveredMeterset;
    }

    /**
     * The list was built from ExtUsLayerResult in the constructor, so the unchecked cast holds
     * unless the superclass list is replaced with other LayerResult types.
     */
    public List<ExtUsLayerResult> getExtLayerResults() {
        return Collections.unmodifiableList((List<ExtUsLayerResult>) mLayerResults);
    }

    public void setTreatmentTerminationStatus(final TreatmentTerminationStatus pTreatmentTerminationStatus) {
        mTreatmentTerminationStatus = pTreatmentTerminationStatus;
    }

    public void setDoseInfoPresent(final boolean pDoseInfoPresent) {
        mDoseInfoPresent = pDoseInfoPresent;
    }

    /**
     * Sets the end time of the beam result.
     * 
     * @param pEndTime .
     */
    public void setEndTime(final Date pEndTime) {
        mEndTime = pEndTime;
    }

    /**
     * Sets the value of the irradiation log location.
     * 
     * @param pIrradiationLogLocation .
     */
    public void setIrradiationLogLocation(final String pIrradiationLogLocation) {
        mIrradiationLogLocation = pIrradiationLogLocation;
    }
}
