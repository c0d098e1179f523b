package com.syvetia.pts.bms.common.settings.impl.pbs;

import java.io.Serializable;

/**
 * Holds information about the data delivered to a single element (spot or segment) of a spot map,
 * in particular the charge delivered by the ICs during the delivery of this element.
 *
 */
public final class PbsElementDeliveredData implements Serializable {

    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    private final int mSpotId;
    /**
     * Float sums lose precision once the total is large compared with each added value.
     */
    private float mCharge = 0f;
    private float mRedundantCharge = 0f;
    private float mXPosition;
    private float mYPosition;

    /**
     * Creates a new PbsElementDeliveredData
     * @param pSpotId the spot ID
     */
    public PbsElementDeliveredData(final int pSpotId) {
        // The position is left at 0 until setPosition is called.
        super();
        this.mSpotId = pSpotId;
    }

    /**
     *
     * @param pSpotId the spot ID
     * @param pCharge the primary charge
     * @param pRedundantCharge the redundant charge
     * @param pXPosition the x position
     * @param pYPosition the y position
     */
    public PbsElementDeliveredData(final int pSpotId, final float pCharge, final float pRedundantCharge, final float pXPosition,
            final float pYPosition) {
        this(pSpotId);
        this.mCharge = pCharge;
        this.mRedundantCharge = pRedundantCharge;
        this.mXPosition = pXPosition;
        this.mYPosition = pYPosition;
    }

    public int getSpotId() {
        return this.mSpotId;
    }

    public float getCharge() {
        return this.mCharge;
    }

    public float getRedundantCharge() {
        return this.mRedundantCharge;
    }

    public float getXPosition() {
        return this.mXPosition;
    }

    public float getYPosition() {
        return this.mYPosition;
    }

    public void addCharge(final float pChargeToAdd) {
        // A negative value lowers the sum; clearNegativeNoise can then clamp it.
        this.mCharge += pChargeToAdd;
    }

    public void addRedundantCharge(final float pChargeToAdd) {
        this.mRedundantCharge += pChargeToAdd;
    }

    public void setPosition(final float pXPosition, final float pYPosition) {
        this.mXPosition = pXPosition;
        this.mYPosition = pYPosition;
    }

    /**
     * Sets charges to 0 if negative
     */
    public void clearNegativeNoise() {
        if (this.mCharge < 0.0f) {
            this.mCharge = 0.0f;
        }
        if (this.mRedundantCharge < 0.0f) {
            this.mRedundantCharge = 0.0f;
        }
    }

}
