package com.syvetia.pts.bms.common.settings.impl;

import com.syvetia.pts.bms.common.settings.BdsCommonSettings;

/**
 * Adds the TCU specific views, the flattened RPC nozzle settings and the raw settings, to the BDS
 * common settings API.
 */
public interface BdsCommonSettingsOverTcu extends BdsCommonSettings
{
	public Object[] getRpcNozzleTreatmentSettings();
	public TcuRawSettings getTcuRawSettings();	
}
