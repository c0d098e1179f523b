/*
 * Shared base for BDS common settings that keeps nozzle accessories, dosimetry context, gantry
 * angle, MLC settings and an expected irradiation time. Accessories are fixed at construction; the
 * other values are plain mutable fields set through setters. getTreatmentMode and the beam gating
 * methods of the interface are left to subclasses.
 */
package com.syvetia.pts.bms.common.settings.impl;

import com.syvetia.pts.bms.common.settings.BdsCommonSettings;
import com.syvetia.pts.bms.common.settings.MlcSettings;
import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;
import com.syvetia.pts.bms.dosimetry.api.DosimetryContext;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractBdsCommonSettings implements BdsCommonSettings
{
    protected AbstractBdsCommonSettings(List<NozzleAccessory> pNozzleAccessories)
    {
        // Copies the given list, so later changes to the caller's list do not reach this object; a
        // null list throws here.
        this.mAccessories = new LinkedList<NozzleAccessory>(pNozzleAccessories);
    }
    
    @Override
    public final List<NozzleAccessory> getNozzleAccessories()
    {
        // Callers get a read-only view, so the accessory set can only change through the
        // constructor.
        return Collections.unmodifiableList(mAccessories);
    }
    
    public final NozzleAccessory getNozzleAccessory(NozzleAccessory.Type pType)
    {
        // Returns the first accessory whose type equals pType in list order, or null when none
        // match; duplicates after the first are never returned.
        for (NozzleAccessory accessory : mAccessories) 
        {
            if (accessory.getType().equals(pType)) 
            {
                return accessory;
            }
        }
        
        return null;
    }
    
    /**
     * Defaults to 0 until setExpectedIrradiationTime is called; the value is not checked.
     */
    public final int getExpectedIrradiationTime()
    {
        return mExpectedIrradiationTime;
    }
    
    public final void setExpectedIrradiationTime(int pExpectedIrradiationTime)
    {
        this.mExpectedIrradiationTime = pExpectedIrradiationTime;
    }
    
    @Override
    public DosimetryContext getDosimetryContext()
    {
    	return mDosimetryContext;
    }
    
    public void setDosimetryContext(DosimetryContext pContext)
    {
    	mDosimetryContext = pContext;
    }    
    
    public void setGantryAngle(double pGantryAngle)
    {
    	this.mGantryAngle = pGantryAngle;
    }
    
    @Override
    public double getGantryAngle()
    {
    	return this.mGantryAngle;
    }
    
    @Override
    public void setMlcSettings(MlcSettings pMlcSettings) 
    {
        this.mMlcSettings = pMlcSettings;
    }
    
    @Override
    public MlcSettings getMlcSettings() 
    {
        return mMlcSettings;
    }
    
    private static final long serialVersionUID =  5939711712628335750L;
    
    private int mExpectedIrradiationTime;
    
    private final List<NozzleAccessory> mAccessories;
    
    private DosimetryContext mDosimetryContext;
    
    /**
     * NaN marks the angle as unset until setGantryAngle is called, so a caller can detect a
     * missing angle with Double.isNaN.
     */
    private double mGantryAngle = Double.NaN;
    
    private MlcSettings mMlcSettings;
}
