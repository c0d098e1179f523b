/*
 * Mutable bean implementation of BmsLayerSettings in which each getter returns a private field set
 * by the matching setter. No setter validates or converts its input, and no field depends on
 * another. Until set, numeric values read as 0 or 0.0 and the optical solution and BDS layer
 * settings read as null, so a freshly built instance is not a usable layer until every value a
 * caller needs has been assigned.
 */
package com.syvetia.pts.bms.common.settings.impl;

import com.syvetia.pts.bms.common.settings.BdsLayerSettings;

public class DefaultBmsLayerSettings implements BmsLayerSettings
{
    private static final long serialVersionUID = 2166757740130855963L;
   
    public double getGantryAngle()
    {
        return mGantryAngle;
    }
    
    
    public String getOpticalSolution() 
    {
        return mOpticalSolution;
    }
    
    
    public double getRangeAtNozzleEntrance()
    {
        return mRangeAtNozzleEntrance;
    }
    
    public double getRangeInPatient() 
    {
        return mRangeInPatient;
    }
    
    /**
     * Backed by mBeamEnergy, the only field whose name differs from its accessor.
     */
    @Override
    public double getNominalBeamEnergyAtNozzleEntrance() 
    {
        return mBeamEnergy;
    }
    
    @Override
    public double getBeamCurrentAtNozzleEntrance()
    {
        return mBeamCurrentAtNozzleEntrance;
    }
    
    @Override
    public double getMetersetIC2() 
    {
        return mMetersetIC2;
    }
    
    @Override
    public double getMetersetIC3() 
    {
        return mMetersetIC3;
    }
   
    /**
     * Null until setBdsLayerSettings is called; the object is kept by reference, not copied.
     */
    @Override
    public BdsLayerSettings getBdsLayerSettings()
    {
        return mBdsLayerSettings;
    }
    
    /**
     * Time values are plain ints kept as given; no unit conversion or check that the expected time
     * stays within the maximum.
     */
    @Override
    public  int getExpectedIrradiationTime()
    {
    	return mExpectedIrradiationTime;
    }
    
    @Override
    public int getMaxIrradiationTime()
    {
    	return mMaxIrradiationTime;
    }
    
    /**
     * Unlike the common settings classes, the gantry angle here starts at 0.0 rather than NaN, so
     * an unset angle cannot be told apart from zero.
     */
    public void setGantryAngle(double pGantryAngle)
    {
        this.mGantryAngle = pGantryAngle;
    }
    
    public void setOpticalSolution(String pOpticalSolution)
    {
        this.mOpticalSolution = pOpticalSolution;
    }
    
    public void setRangeAtNozzleEntrance(double pRange)
    {
        this.mRangeAtNozzleEntrance = pRange;
    }
    
    public void setRangeInPatient(double pRange) 
    {
        this.mRangeInPatient = pRange;
    }
    
    public void setBdsLayerSettings(BdsLayerSettings pBdsLayerSettings)
    {
        this.mBdsLayerSettings = pBdsLayerSettings;
    }
    
    /**
     * Stores into mBeamEnergy, read back by getNominalBeamEnergyAtNozzleEntrance.
     */
    public void setNominalBeamEnergyAtNozzleEntrance(double pEnergy) 
    {
        this.mBeamEnergy = pEnergy;
    }
    
    public void setBeamCurrentAtNozzleEntrance(double pBeamCurrentAtNozzleEntrance) 
    {
        this.mBeamCurrentAtNozzleEntrance = pBeamCurrentAtNozzleEntrance;
    }
    
    /**
     * IC2 and IC3 metersets are stored separately; setting one does not change the other.
     */
    public void setMetersetIC2(double pMetersetIC2) 
    {
        this.mMetersetIC2 = pMetersetIC2;
    }
    
    public void setMetersetIC3(double pMetersetIC3) 
    {
        this.mMetersetIC3 = pMetersetIC3;
    }   
    
    public void setExpectedIrradiationTime(int pExpectedIrradiationTime)
    {
    	this.mExpectedIrradiationTime = pExpectedIrradiationTime;
    }
    
    public void setMaxIrradiationTime(int pMaxIrradiationTime)
    {
    	this.mMaxIrradiationTime = pMaxIrradiationTime;
    }
    
    
    private double mRangeAtNozzleEntrance;
    private double mRangeInPatient;
    private double mGantryAngle;
    private String mOpticalSolution;
    /**
     * Nominal beam energy at nozzle entrance.
     */
    private double mBeamEnergy;
    private double mMetersetIC2;
    private double mMetersetIC3;
    private int mExpectedIrradiationTime;
    private int mMaxIrradiationTime;
    private double mBeamCurrentAtNozzleEntrance;
    private BdsLayerSettings mBdsLayerSettings;
}
