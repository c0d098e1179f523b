/*
 * Adds mutable X and Y spot sizes to the default layer settings; both stay 0.0 until their setters
 * are called.
 */
package com.syvetia.pts.bms.datatypes.impl.pbs;

import com.syvetia.pts.bms.datatypes.api.pbs.PbsLayerSettings;
import com.syvetia.pts.bms.datatypes.impl.DefaultLayerSettings;

public class PbsLayerSettingsImpl extends DefaultLayerSettings implements PbsLayerSettings {
	private static final long serialVersionUID = -7784621648607715530L;

	@Override
	public double getSpotSizeX() {
		return mSpotSizeX;
	}

	@Override
	public double getSpotSizeY() {
		return mSpotSizeY;
	}

	/**
	 * Stores the value as given, without a range check; the Y setter does the same.
	 */
	public void setSpotSizeX(double pSpotSizeX) {
		mSpotSizeX = pSpotSizeX;
	}

	public void setSpotSizeY(double pSpotSizeY) {
		mSpotSizeY = pSpotSizeY;
	}

	private double mSpotSizeX;
	private double mSpotSizeY;
}
