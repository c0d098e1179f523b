/*
 * Adds the BDS common settings API on top of the TCU raw settings base, fixing gantry angle and
 * beam gating flag at construction. Accessories, dosimetry context and RPC settings come from the
 * superclass; getTreatmentMode and getTcuRawSettings are left to subclasses.
 */
package com.syvetia.pts.bms.common.settings.impl;

import com.syvetia.pts.bms.common.settings.MlcSettings;
import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;

import java.util.List;

public abstract class AbstractBdsTreatmentSettingsOverTcu extends AbstractTreatmentSettingsOverTcu
												implements BdsCommonSettingsOverTcu
{	
	private static final long serialVersionUID = 5013231534665248560L;	

	/**
	 * Passes the accessories up, where they are copied and the version check runs.
	 */
	public AbstractBdsTreatmentSettingsOverTcu(List<NozzleAccessory> pNozzleAccessories, double pGantryAngle, boolean pBeamGatingRequired)
	{
		super(pNozzleAccessories);
		this.mGantryAngle = pGantryAngle;
		this.mBeamGatingRequired = pBeamGatingRequired;
	}
	
	/**
	 * Leaves the accessory list unset, the gantry angle NaN and gating off; accessory lookups need
	 * the list-taking constructor.
	 */
	public AbstractBdsTreatmentSettingsOverTcu()
	{		
	}
  
	/**
	 * No setter exists here, so the angle is either the constructor value or NaN.
	 */
	@Override
	public double getGantryAngle() 
	{
		return mGantryAngle;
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
    
    @Override
    public boolean isBeamGatingRequired()
    {
    	return mBeamGatingRequired;
    }
    
    @Override
    public void setBeamGatingRequired(boolean pBeamGatingRequired)
    {    	
    	mBeamGatingRequired = pBeamGatingRequired;
    }

    
	private double mGantryAngle = Double.NaN;
	private boolean mBeamGatingRequired = false;
	private MlcSettings mMlcSettings;
}
