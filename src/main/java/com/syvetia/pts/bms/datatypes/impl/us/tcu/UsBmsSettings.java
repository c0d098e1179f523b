/*
 * Adds uniform-scanning beam values to the default BMS settings as plain getter and setter pairs
 * with no checks or derived values. The numbers read 0.0 and the strings null until their setters
 * are called.
 */
package com.syvetia.pts.bms.datatypes.impl.us.tcu;

import com.syvetia.pts.bms.common.settings.impl.DefaultBmsSettings;

/**
 * UsBmsSettings are used to store all BMS settings in context of uniform scanning modality.
 */
public class UsBmsSettings extends DefaultBmsSettings {

    private static final long serialVersionUID = 2233093228190156454L;
    
    /**
     * Set and read only through the accessors below; nothing in this class computes it.
     */
    private double mActualDoseRate;
    private double mBeamEnergyNozzleEntrance;
    private double mTotalDose;
    /**
     * Kept apart from mTotalDose; the two are set independently and neither is derived from the
     * other.
     */
    private double mTotalCorrectedDose;
    /**
     * Accessed through getWeightFileID and setWeightFileID, not through methods named after the
     * field.
     */
    private String mWeightFile;
	/**
	 * Free-form string stored and returned unchanged.
	 */
	private String mBeamCharacteristics;
    
    /**
     * @return .
     */
    public double getActualDoseRate() {
        return mActualDoseRate;
    }
    
    /**
     * @return .
     */
    public double getBeamEnergyNozzleEntrance() {
        return mBeamEnergyNozzleEntrance;
    }

    /**
     * @return .
     */
    public double getTotalDose() {
        return mTotalDose;
    }
    
    /**
     * @return .
     */
    public double getTotalCorrectedDose() {
        return mTotalCorrectedDose;
    }
    
    /**
     * @return .
     */
    public String getWeightFileID() {
        // Returns whatever string was last passed to setWeightFileID, or null if it was never
        // called.
        return mWeightFile;
    }
    
    /**
     * @param pActualDoseRate .
     */
    public void setActualDoseRate(final double pActualDoseRate) {
        this.mActualDoseRate = pActualDoseRate;
    }
    
    /**
     * @param pBeamEnergy .
     */
    public void setBeamEnergyNozzleEntrance(final double pBeamEnergy) {
        this.mBeamEnergyNozzleEntrance = pBeamEnergy;
    }

    /**
     * @param pDose .
     */
    public void setTotalDose(final double pDose) {
        this.mTotalDose = pDose;
    }
    
    /**
     * @param pCorrectedDose .
     */
    public void setTotalCorrectedDose(final double pCorrectedDose) {
        this.mTotalCorrectedDose = pCorrectedDose;
    }
    
    /**
     * @param pWeightFile .
     */
    public void setWeightFileID(final String pWeightFile) {
        // No check is made, so null or an empty value is stored as given.
        this.mWeightFile = pWeightFile;
    }

    /**
     * @return the mBeamCharacteristics
     */
    public String getBeamCharacteristics() {
        return mBeamCharacteristics;
    }

    /**
     * @param pBeamCharacteristics the mBeamCharacteristics to set
     */
    public void setBeamCharacteristics(final String pBeamCharacteristics) {
        mBeamCharacteristics = pBeamCharacteristics;
    }
}
