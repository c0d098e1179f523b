/*
 * Mutable holder for eye irradiation settings. The constructor hands the BMS settings to the
 * non-modulated base with the scattering mode fixed to SIS. Each EyeIrradiationSettings getter
 * returns a field that only its matching setter writes. No setter validates its input, so unset
 * doubles read as 0.0, the plateau flag as false and the equipment map as null.
 */
package com.syvetia.pts.bms.datatypes.impl.eye;

import com.syvetia.pts.bms.common.settings.impl.BmsSettings;
import com.syvetia.pts.bms.common.settings.impl.DefaultNonModulatedIrradiationSettings;
import com.syvetia.pts.bms.datatypes.api.ScatteringMode;
import com.syvetia.pts.bms.datatypes.api.eye.EyeIrradiationSettings;

import java.util.Map;

public class EyeIrradiationSettingsImpl extends DefaultNonModulatedIrradiationSettings
        implements EyeIrradiationSettings {

	private static final long serialVersionUID = 8799823691343228968L;

	private double mLateralPenumbra;
	private double mDistalDoseFallOff;
	private double mNominalSOBPWidth;
	private double mDistalTargetDistance;
	private boolean mIsFullPlateau;
	private double mMaximalDoseRate;
	/**
	 * The setter stores the given map itself and makes no copy here, so the setter's caller and
	 * every getter caller hold the same instance.
	 */
	private Map<String, String> mRelevantEquipmentSettings;

	public EyeIrradiationSettingsImpl(BmsSettings pBmsSettings) {
		// The scattering mode is hard-wired, so an instance of this class can only describe SIS
		// scattering.
		super(pBmsSettings, ScatteringMode.SIS);
	}

	@Override
	public double getLateralPenumbra() {
		return mLateralPenumbra;
	}

	@Override
	public double getDistalDoseFallOff() {
		return mDistalDoseFallOff;
	}

	@Override
	public double getNominalSOBPWidth() {
		return mNominalSOBPWidth;
	}

	@Override
	public double getDistalTargetDistance() {
		return mDistalTargetDistance;
	}

	@Override
	public boolean isFullPlateau() {
		return mIsFullPlateau;
	}

	@Override
	public double getMaximalDoseRate() {
		return mMaximalDoseRate;
	}

	@Override
	public Map<String, String> getRelevantEquipmentSettings() {
		return mRelevantEquipmentSettings;
	}

	public void setLateralPenumbra(double pLateralPenumbra) {
		mLateralPenumbra = pLateralPenumbra;
	}

	public void setDistalDoseFallOff(double pDistalDoseFallOff) {
		mDistalDoseFallOff = pDistalDoseFallOff;
	}

	public void setNominalSOBPWidth(double pNominalSOBPWidth) {
		mNominalSOBPWidth = pNominalSOBPWidth;
	}

	public void setDistalTargetDistance(double pDistalTargetDistance) {
		mDistalTargetDistance = pDistalTargetDistance;
	}

	/**
	 * The setter name drops the "is" prefix, while the field and the getter isFullPlateau keep it.
	 */
	public void setFullPlateau(boolean pFullPlateau) {
		mIsFullPlateau = pFullPlateau;
	}

	public void setMaximalDoseRate(double pMaxDoseRate) {
		mMaximalDoseRate = pMaxDoseRate;
	}

	public void setRelevantEquipmentSettings(Map<String, String> pRelevantEquipmentSettings) {
		mRelevantEquipmentSettings = pRelevantEquipmentSettings;
	}

}
