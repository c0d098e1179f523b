/*
 * Holds the three TCU nozzle settings blocks and turns them into, or fills them from, a flat
 * sequence of values for the NOZZLE_TREATMENT_SETTINGS RPC structure. Every constructor runs a
 * version check against that RPC class first. getRpcNozzleTreatmentSettings and
 * loadVariableFromArray walk the blocks in one fixed order, WB treatment, WB layer, then DS
 * treatment, so a flattened array round-trips. Accessories and dosimetry context sit alongside as
 * plain state.
 */
package com.syvetia.pts.bms.common.settings.impl;

import com.syvetia.pts.bms.common.rpc.NOZZLE_TREATMENT_SETTINGS;
import com.syvetia.pts.bms.common.settings.impl.ds.tcu.TcuNozzleDsTreatmentSettings;
import com.syvetia.pts.bms.common.settings.impl.us.tcu.TcuNozzleWbLayerSettings;
import com.syvetia.pts.bms.common.settings.impl.us.tcu.TcuNozzleWbTreatmentSettings;
import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;
import com.syvetia.pts.bms.dosimetry.api.DosimetryContext;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AbstractTreatmentSettingsOverTcu implements Serializable 
{		
	private static final long serialVersionUID = -2187625702663352180L;

	/**
	 * Expected serial version UID of NOZZLE_TREATMENT_SETTINGS, handed to the version check in the
	 * no-arg constructor.
	 */
	private static final long EXPECTED_SERIAL_VERSION_UID =  -3622290918254617458L; 
	
	protected AbstractTreatmentSettingsOverTcu(List<NozzleAccessory> pNozzleAccessories)
	{
		// Delegating to this() makes the version check run before the accessory list is stored.
		this();
		// Copies the caller's list; with the no-arg constructor the list stays null.
		this.mNozzleAccessories = new LinkedList<NozzleAccessory>(pNozzleAccessories);
	}
	
	protected AbstractTreatmentSettingsOverTcu()
	{
		TcuRawSettingsHelper.checkVersion(NOZZLE_TREATMENT_SETTINGS.class, AbstractTreatmentSettingsOverTcu.EXPECTED_SERIAL_VERSION_UID);
	}
			
	public List<NozzleAccessory> getNozzleAccessories() 
	{
		// Returns the stored list itself, so callers can modify it; null if no list was given.
		return mNozzleAccessories;
	}
	
	public NozzleAccessory getNozzleAccessory(NozzleAccessory.Type pType)
    {
        // First accessory whose type equals pType, or null; a null list throws here.
        for (NozzleAccessory accessory : mNozzleAccessories) 
        {
            if (accessory.getType().equals(pType)) 
            {
                return accessory;
            }
        }
        
        return null;
    }	
	 
	public DosimetryContext getDosimetryContext()
	{
		return mDosimetryContext;
	}
	
	public void setDosimetryContext(DosimetryContext pContext)
	{
		this.mDosimetryContext=pContext;
	}
	
	public Object[] getRpcNozzleTreatmentSettings()
	{
		// Each block appends its values in turn, e.g. if WB treatment adds 3 values and WB layer
		// 2, DS values start at index 5.
		List<Object> list = new LinkedList<Object>();
		mTcuNozzleWbTreatmentSettings.storeVariableInList(list);
		mTcuNozzleWbLayerSettings.storeVariableInList(list);
		mTcuNozzleDsTreatmentSettings.storeVariableInList(list);
		return list.toArray();
	}

	/**
	 * Reads from the iterator in the same block order used for flattening; changing either order
	 * breaks the round trip.
	 */
	public void loadVariableFromArray(Iterator<Object> pIterator)
	{
		mTcuNozzleWbTreatmentSettings.loadVariablesFromIterator(pIterator);
		mTcuNozzleWbLayerSettings.loadVariablesFromIterator(pIterator);
		mTcuNozzleDsTreatmentSettings.loadVariablesFromIterator(pIterator);
	}

	/**
	 * Declaration order differs from the flattening order; the method call order is what sets
	 * positions.
	 */
	public final TcuNozzleDsTreatmentSettings mTcuNozzleDsTreatmentSettings = new TcuNozzleDsTreatmentSettings();
	public final TcuNozzleWbTreatmentSettings mTcuNozzleWbTreatmentSettings = new TcuNozzleWbTreatmentSettings();
	public final TcuNozzleWbLayerSettings mTcuNozzleWbLayerSettings = new TcuNozzleWbLayerSettings();
	
	private DosimetryContext mDosimetryContext;
	private List<NozzleAccessory> mNozzleAccessories;
}
