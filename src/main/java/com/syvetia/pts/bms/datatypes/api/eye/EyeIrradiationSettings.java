package com.syvetia.pts.bms.datatypes.api.eye;

import com.syvetia.pts.bms.datatypes.api.NonModulatedIrradiationSettings;

import java.util.Map;

/**
 * Settings for a non-modulated eye irradiation, adding beam-shape values, a dose-rate limit and
 * the equipment settings that matter for the beam.
 */
public interface EyeIrradiationSettings extends NonModulatedIrradiationSettings
{
	/**
	 * Returns the lateral penumbra in the surface.
	 * @return The lateral penumbra in the surface.
	 */
	double getLateralPenumbra();
	
	/**
	 * Returns the distal dose fall off of the beam.
	 * @return The distal dose fall off of the beam.
	 */
	double getDistalDoseFallOff();
	
	/**
	 * Returns the width of the nominal SOBP (spread out Bragg peak).
	 * @return The width of the nominal SOBP (spread out Bragg peak).
	 */
	double getNominalSOBPWidth();
	
	/**
	 * Returns the distance from the surface to the most distal modulator wheel layer.
	 * @return The distance from the surface to the most distal modulator wheel layer.
	 */
	double getDistalTargetDistance();
	
	/**
	 * Returns true if the beam should be delivered as full plateau.
	 * @return True if the beam should be delivered as full plateau.
	 */
	boolean isFullPlateau();
	
	/**
	 * Returns the maximal allowed dose rate for the beam.
	 * @return The maximal allowed dose rate.
	 */
	public double getMaximalDoseRate();
	
	/**
	 * Returns a map with relevant equipment settings.
	 * @return The relevant equipment settings.
	 */
	public Map<String, String> getRelevantEquipmentSettings();
}
