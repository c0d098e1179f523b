package com.syvetia.pts.bms.datatypes.impl.us.tcu;

import com.syvetia.pts.bms.common.settings.impl.DefaultBmsLayerSettings;

/**
 * UsLayerSettings is used to store all layer settings in context of uniform scanning modality.
 */
public class UsLayerSettings extends DefaultBmsLayerSettings {

    /**
     * All values are stored as given with no range checks. Numeric fields read 0 until their
     * setter runs.
     */
    private static final long serialVersionUID = 8404076978532864972L;

    /**
     * fs lollipop position.
     */
    private int    mFSLollipopPos;

    /**
     * IC2 dose counts.
     */
    private int    mDoseCountsIC2;

    /**
     * IC3 dose counts.
     */
    private int    mDoseCountsIC3;
    
    private double    mSigma;

    private double    mScanAmplitudeX;
    
    private double    mScanAmplitudeY;

    private double    mBeamRngPeak;
    
    private double    mSetpointSMX;

    private double    mSetpointSMY;
    
    private double    mUnNormalizedDose;
    
    private double    mNormalizedDose;
    
    private double    mCorrectedDose;
    
    private double    mExpectedFieldSizeX;
    
    private double    mExpectedFieldSizeY;
    
    private double    mRVChannelCounts;

    /**
     * This is the maximum beam on time.
     */
    private double mMaxBeamTime;

    private double mPeakToSkinRatio;
    
    /**
     * This is the expected beam on time.
     */
    private double mExpectedBeamTime;
    
    private double mFluenceWeight;
    
    /**
     * Sets FS lollipop position.
     * 
     * @param pFSLollipopPos .
     */
    public void setFSLollipopPos(final int pFSLollipopPos) {
        this.mFSLollipopPos = pFSLollipopPos;
    }
    
    /**
     * @return FS lollipop position.
     */
    public int getFSLollipopPos() {
        return mFSLollipopPos;
    }
    
    /**
     * Sets IC2 dose counts.
     * 
     * @param pMaxDoseIC2 .
     */
    public void setDoseCountsIC2(final int pMaxDoseIC2) {
        this.mDoseCountsIC2 = pMaxDoseIC2;
    }
    
    /**
     * @return IC2 dose counts.
     */
    public int getDoseCountsIC2() {
        return mDoseCountsIC2;
    }
    
    /**
     * Sets IC3 dose counts.
     * 
     * @param pMaxDoseIC3 .
     */
    public void setDoseCountsIC3(final int pMaxDoseIC3) {
        this.mDoseCountsIC3 = pMaxDoseIC3;
    }
    
    /**
     * @return IC3 dose counts.
     */
    public int getDoseCountsIC3() {
        return mDoseCountsIC3;
    }
    
    /**
     * Sets uniform scanning specific field size (related to field size in water @ isocenter).
     * 
     * @param pSigma .
     */
    public void setSigma(final double pSigma) {
        this.mSigma = pSigma;
    }
    
    /**
     * @return uniform scanning specific field size (related to field size in water @ isocenter).
     */
    public double getSigma() {
        return mSigma;
    }

    /**
     * Sets the amplitude of the X scan magnet power supply.
     * 
     * @param pAX .
     */
    public void setScanAmplitudeX(final double pAX) {
        this.mScanAmplitudeX = pAX;
    }
    
    /**
     * @return power supply amplitude of the X scan magnet.
     */
    public double getScanAmplitudeX() {
        return mScanAmplitudeX;
    }
    
    /**
     * Sets the amplitude of the Y scan magnet power supply.
     * 
     * @param pAY .
     */
    public void setScanAmplitudeY(final double pAY) {
        this.mScanAmplitudeY = pAY;
    }
    
    /**
     * @return power supply amplitude of the Y scan magnet.
     */
    public double getScanAmplitudeY() {
        return mScanAmplitudeY;
    }

    /**
     * Sets beam range peak.
     * 
     * @param pBeamRangePeak .
     */
    public void setBeamRangePeak(final double pBeamRangePeak) {
        this.mBeamRngPeak = pBeamRangePeak;
    }
    
    /**
     * @return beam range peak.
     */
    public double getBeamRangePeak() {
        return mBeamRngPeak;
    }
    
    /**
     * Sets the current coil current of the beam sweeping magnet in X direction.
     * 
     * @param pSMX .
     */
    public void setSetpointSMX(final double pSMX) {
        this.mSetpointSMX = pSMX;
    }

    /**
     * @return the current coil current of the beam sweeping magnet in X direction.
     */
    public double getSetpointSMX() {
        return mSetpointSMX;
    }
    
    /**
     * Sets the current coil current of the beam sweeping magnet in Y direction.
     * 
     * @param pSMY .
     */
    public void setSetpointSMY(final double pSMY) {
        this.mSetpointSMY = pSMY;
    }

    /**
     * @return the current coil current of the beam sweeping magnet in Y direction.
     */
    public double getSetpointSMY() {
        return mSetpointSMY;
    }
    
    /**
     * Sets non-normalized compensated dose.
     * 
     * @param pDose .
     */
    public void setUnNormalizeDose(final double pDose) {
        this.mUnNormalizedDose = pDose;
    }

    /**
     * @return non-normalized compensated dose.
     */
    public double getUnNormalizedDose() {
        return mUnNormalizedDose;
    }
    
    /**
     * Sets normalized compensated dose.
     * 
     * @param pDose .
     */
    public void setNormalizedDose(final double pDose) {
        this.mNormalizedDose = pDose;
    }

    /**
     * @return Normalized compensated dose.
     */
    public double getNormalizedDose() {
        return mNormalizedDose;
    }

    /**
     * Sets corrected compensated dose.
     * 
     * @param pDose .
     */
    public void setCorrectedDose(final double pDose) {
        this.mCorrectedDose = pDose;
    }

    /**
     * @return corrected compensated dose.
     */
    public double getCorrectedDose() {
        return mCorrectedDose;
    }
    
    /**
     * Sets X dimension of expected field size on isocenter plane in water.
     * 
     * @param pExpectedFieldSizeX .
     */
    public void setExpectedFieldSizeX(final double pExpectedFieldSizeX) {
        this.mExpectedFieldSizeX = pExpectedFieldSizeX;
    }

    /**
     * @return X dimension of expected field size on isocenter plane in water.
     */
    public double getExpectedFieldSizeX() {
        return mExpectedFieldSizeX;
    }
    
    /**
     * Sets Y dimension of expected field size on isocenter plane in water.
     * 
     * @param pExpectedFieldSizeY .
     */
    public void setExpectedFieldSizeY(final double pExpectedFieldSizeY) {
        this.mExpectedFieldSizeY = pExpectedFieldSizeY;
    }

    /**
     * @return Y dimension of expected field size on isocenter plane in water.
     */
    public double getExpectedFieldSizeY() {
        return mExpectedFieldSizeY;
    }
    
    /**
     * Sets expected channel counts for field monitor.
     * 
     * @param pChannelCounts .
     */
    public void setRVChannelCount(final double pChannelCounts) {
        this.mRVChannelCounts = pChannelCounts;
    }

    /**
     * @return expected channel counts for field monitor.
     */
    public double getRVChannelCount() {
        return mRVChannelCounts;
    }
    
    /**
     * see {@link #mMaxBeamTime}.
     * @return .
     */
    public double getMaxBeamTime() {
        return mMaxBeamTime;
    }
    
    /**
     * see {@link #mMaxBeamTime}.
     * @param pMaxBeamTime .
     */
    public void setMaxBeamTime(final double pMaxBeamTime) {
        this.mMaxBeamTime = pMaxBeamTime;
    }

    /**
     * see {@link #mPeakToSkinRatio}.
     * 
     * @param pPeakToSkinRatio .
     */
    public void setPeakToSkinRatio(final double pPeakToSkinRatio) {
        this.mPeakToSkinRatio = pPeakToSkinRatio;
    }

    /**
     * see {@link #mPeakToSkinRatio}.
     * 
     * @return .
     */
    public double getPeakToSkinRatio() {
        return mPeakToSkinRatio;
    }

	/**
	 * @return the expectedBeamTime
	 */
	public double getExpectedBeamTime() {
		return mExpectedBeamTime;
	}

	/**
	 * @param pExpectedBeamTime the expectedBeamTime to set
	 */
	public void setExpectedBeamTime(final double pExpectedBeamTime) {
		mExpectedBeamTime = pExpectedBeamTime;
	}

	/**
	 * @return Returns the value of FluenceWeight.
	 */
	public double getFluenceWeight() {
		return mFluenceWeight;
	}

	/**
	 * @param fluenceWeight Sets the value for FluenceWeight.
	 */
	public void setFluenceWeight(final double fluenceWeight) {
		this.mFluenceWeight = fluenceWeight;
	}

}
