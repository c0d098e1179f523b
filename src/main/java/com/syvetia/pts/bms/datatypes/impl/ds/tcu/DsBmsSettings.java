/*
 * Extends the default BMS settings with three mutable values: a BCM factor id, an SS position and
 * a beam-characteristics string. Each is a plain field with a getter and a setter, and nothing is
 * validated.
 */
package com.syvetia.pts.bms.datatypes.impl.ds.tcu;

import com.syvetia.pts.bms.common.settings.impl.DefaultBmsSettings;

public class DsBmsSettings extends DefaultBmsSettings {

	private static final long serialVersionUID = -6848758032126894540L;

	private String mBCMFactorId;
	/**
	 * Reads as 0 until setSSPos is called, while the two string fields read as null until set.
	 */
	private int mSSPos;
	private String mBeamCharacteristics;

	public String getBCMFactorId() {
		return mBCMFactorId;
	}

	public void setBCMFactorId(String pBCMFactorId) {
		mBCMFactorId = pBCMFactorId;
	}

	public int getSSPos() {
		return mSSPos;
	}

	public void setSSPos(int pSSPos) {
		mSSPos = pSSPos;
	}

	public String getBeamCharacteristics() {
		return mBeamCharacteristics;
	}

	public void setBeamCharacteristics(String pBeamCharacteristics) {
		mBeamCharacteristics = pBeamCharacteristics;
	}

}
