/*
 * Holds scanning controller noise offsets: two scalar offsets and X/Y float arrays for two channel
 * groups, filled by three paired setters and read back through plain getters. A new instance
 * counts as invalid until every setter has supplied non-NaN scalars and non-null arrays.
 */
package com.syvetia.pts.bms.bds.devices.api;

import com.syvetia.icomp.core.component.ObjectStreamConverter;
import com.syvetia.icomp.core.component.ParameterCompatible;

/**
 * Object containing all scanning controller noise
 * offsets
 *
 */
@ParameterCompatible(ObjectStreamConverter.class)
public class ScanningControllerNoiseOffsets {
    /**
     * NaN marks a scalar as not yet set, so isValid treats a NaN offset passed to the setter as
     * unset.
     */
    private float mSgcu = Float.NaN;
    private float mRcu = Float.NaN;
    private float[] mFcuXOffsets;
    private float[] mFcuYOffsets;
    private float[] mNecuXOffsets;
    private float[] mNecuYOffsets;

    public ScanningControllerNoiseOffsets() {
        super();
    }

    public void setSgcuRcuOffsets(float pSgcuOffset, float pRcuOffset) {
        mSgcu = pSgcuOffset;
        mRcu = pRcuOffset;
    }

    /**
     * Keeps the caller's arrays without copying, so later writes to them show through the getters.
     */
    public void setFcuOffsets(float[] pFcuXOffsets, float[] pFcuYOffsets) {
        mFcuXOffsets = pFcuXOffsets;
        mFcuYOffsets = pFcuYOffsets;
    }

    public void setNecuOffsets(float[] pNecuXOffsets, float[] pNecuYOffsets) {
        mNecuXOffsets = pNecuXOffsets;
        mNecuYOffsets = pNecuYOffsets;
    }

    /**
     * Array lengths are not checked, so empty arrays still pass.
     */
    public boolean isValid() {
        return !Float.isNaN(mSgcu) && !Float.isNaN(mRcu) && mFcuXOffsets != null && mFcuYOffsets != null && mNecuXOffsets != null && mNecuYOffsets != null;
    }

    public float getSgcu() {
        return mSgcu;
    }

    public float getRcu() {
        return mRcu;
    }

    public float[] getFcuXOffsets() {
        return mFcuXOffsets;
    }

    public float[] getFcuYOffsets() {
        return mFcuYOffsets;
    }

    public float[] getNecuXOffsets() {
        return mNecuXOffsets;
    }

    public float[] getNecuYOffsets() {
        return mNecuYOffsets;
    }
}
