/*
 * Extends the default settings with a repainting type and a flash mode. Setting the flash mode
 * also switches the inherited treatment mode, so the two stay in step only when they are changed
 * through setFlashMode. The repainting type starts as Unspecified and the flash mode as null.
 */
package com.syvetia.pts.bms.datatypes.impl.pbs;

import com.syvetia.pts.bms.common.settings.impl.DefaultBmsSettings;
import com.syvetia.pts.bms.datatypes.api.FlashMode;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.ui.RepaintingType;

public class PbsBmsSettings extends DefaultBmsSettings {
	private static final long serialVersionUID = -5973401931090901028L;

	public RepaintingType getRepaintingType() {
		return mRepaintingType;
	}

	public void setRepaintingType(RepaintingType pRepaintingType) {
		mRepaintingType = pRepaintingType;
	}

	/**
	 * NoFlash selects PENCIL_BEAM_SCANNING, and any other value, null included, selects FLASH.
	 */
	public void setFlashMode(FlashMode pFlashMode) {
		mFlashMode = pFlashMode;
		if (mFlashMode == FlashMode.NoFlash) {
			setTreatmentMode(TreatmentMode.PENCIL_BEAM_SCANNING);
		} else {
			setTreatmentMode(TreatmentMode.FLASH);
		}
	}

	public FlashMode getFlashMode() {
		return mFlashMode;
	}

	/**
	 * Also true while no flash mode has been set.
	 */
	public boolean isLowDoseRateRequested() {
		return this.mFlashMode != FlashMode.HighDoseRateFlash;
	}

	/**
	 * Forwards only to the inherited BSS settings; the stored flash mode is left unchanged.
	 */
	public void selectBssLowDoseRateSetting(boolean pLowDoseRateSelected) {
		mBssSettings.setCycloBeamCurrentForLowDoseRate(pLowDoseRateSelected);
	}

	private RepaintingType mRepaintingType = RepaintingType.Unspecified;
	private FlashMode mFlashMode = null;
}
