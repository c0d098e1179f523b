/*
 * Holds the result of one uniform-scanning layer whose delivered meterset grows as portions are
 * added, with begin and end times set afterwards. ExtUsBeamResult.updateDeliveredMeterset sums
 * these layer values into the beam total.
 */
package com.syvetia.pts.bms.datatypes.impl.us.tcu;

import com.syvetia.pts.bms.datatypes.impl.LayerResultImpl;

import java.util.Date;

/**
 * US LayerResultImpl.
 */
public final class ExtUsLayerResult extends LayerResultImpl {

    private static final long serialVersionUID = 551936996334550938L;

    /**
     * Constructs a new <code>ExtUsLayerResult</code>.
     * 
     * @param pId .
     * @param pSpecifiedMeterset .
     * @param pEnergy .
     * @param pDistalDistance .
     */
    public ExtUsLayerResult(final int pId, final double pSpecifiedMeterset, final double pEnergy, final double pDistalDistance) {
        super(pId, null, null, pSpecifiedMeterset, 0.0D, pEnergy, pDistalDistance);
    }

    public void setBeginTime(final Date pBeginTime) {
        this.mBeginTime = pBeginTime;
    }

    public void setEndTime(final Date pEndTime) {
        this.mEndTime = pEndTime;
    }

    public void addDeliveredMeterset(final double pDeliveredMeterset) {
        // Adds to the current value rather than replacing it, e.g. adding 1.5 and then 2.0 raises
        // the total by 3.5.
        this.mDeliveredMeterset += pDeliveredMeterset;
    }
}
