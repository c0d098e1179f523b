/*
 * Holds the outcome of one beam delivery: patient, plan, beam and fraction ids, how it ended,
 * begin and end times, delivered meterset, log location, treatment mode and whether dose
 * information is present. All values are set by the constructor; the ids and mode are final, while
 * status, times, meterset, log location and the dose flag are protected so subclasses can change
 * them. The delivered meterset is only readable while the dose flag is true.
 */
package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.pts.bms.datatypes.api.BeamResult;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.datatypes.api.TreatmentTerminationStatus;

import java.util.Date;

/**
 * The implementation of a beam result.
 * 
 */
public abstract class BeamResultImpl implements BeamResult
{
    private static final long serialVersionUID = 3355365475014465239L;

    public BeamResultImpl(final String pPatientId, 
        final String pPlanId,
        final String pBeamId,
        final String pFractionId,
        final TreatmentTerminationStatus pTreatmentTerminationStatus,
        final Date pBeginTime, 
        final Date pEndTime, 
        final double pDeliveredMeterset,
        final String pIrradiationLogLocation,
        final TreatmentMode pTreatmentMode,
        final boolean pDoseInfoPresent)
    {
        mPatientId = pPatientId;
        mPlanId = pPlanId;
        mBeamId = pBeamId;
        mFractionId = pFractionId;
        mTreatmentTerminationStatus = pTreatmentTerminationStatus;
        // The dates are stored as passed, so later changes to those Date objects show through
        // getBeginTime and getEndTime.
        mBeginTime = pBeginTime;
        mEndTime = pEndTime;
        mDeliveredMeterset = pDeliveredMeterset;
        mIrradiationLogLocation = pIrradiationLogLocation;
        mTreatmentMode = pTreatmentMode;
        mDoseInfoPresent = pDoseInfoPresent;
    }
    
    /**
     * The id getters are not final, unlike the other getters, so subclasses may override them.
     */
    @Override
    public String getPatientId()
    {
        return mPatientId;
    }
    
    @Override
    public String getPlanId()
    {
        return mPlanId;
    }
    
    @Override
    public String getBeamId()
    {
        return mBeamId;
    }
    
    @Override
    public String getFractionId()
    {
        return mFractionId;
    }
    
    @Override
    public final Date getBeginTime()
    {
        return mBeginTime;
    }

    @Override
    public final Date getEndTime()
    {
        return mEndTime;
    }

    @Override
    public final TreatmentTerminationStatus getTreatmentTerminationStatus()
    {
        return mTreatmentTerminationStatus;
    }

    @Override
    public final double getDeliveredMeterset() throws IllegalStateException
    {
        // The flag gates the value: when dose info is absent this throws IllegalStateException
        // instead of returning whatever meterset was passed in.
        if (!isDoseInfoPresent())
        {
            throw new IllegalStateException("Method cannot be called if isDoseInfoPresent() == false"); 
        }
        return mDeliveredMeterset;
    }

    @Override
    public final TreatmentMode getTreatmentMode()
    {
        return mTreatmentMode;
    }

    @Override
    public final String getIrradiationLogLocation()
    {
        return mIrradiationLogLocation;
    }

    @Override
    public final boolean isDoseInfoPresent()
    {
        return mDoseInfoPresent;
    }

    // Protected members
    protected TreatmentTerminationStatus mTreatmentTerminationStatus;
    /**
     * Because isDoseInfoPresent is final and reads this field, a subclass that clears it makes
     * getDeliveredMeterset throw.
     */
    protected boolean mDoseInfoPresent;
    protected Date mBeginTime;
    protected Date mEndTime;
    protected double mDeliveredMeterset;
    protected String mIrradiationLogLocation;

    // Private members
    private final TreatmentMode mTreatmentMode;
    private final String mPatientId;
    private final String mPlanId;
    private final String mBeamId;
    private final String mFractionId;
}
