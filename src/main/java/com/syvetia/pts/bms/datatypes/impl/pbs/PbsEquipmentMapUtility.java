/*
 * Static helper that, for every map of every layer, replaces the map's element list with the
 * elements from getElementsForPhysics.
 */
package com.syvetia.pts.bms.datatypes.impl.pbs;

import com.syvetia.pts.bms.common.settings.impl.BmsLayerSettings;
import com.syvetia.pts.bms.common.settings.impl.pbs.DefaultPbsBdsLayerSettings;
import com.syvetia.pts.bms.common.settings.impl.pbs.PbsMap;

import java.util.List;

public class PbsEquipmentMapUtility {
	public static void resetMapsToOriginal(List<BmsLayerSettings> pLayerSettings) {
		for (BmsLayerSettings layerSetting : pLayerSettings) {
			// Casts assume DefaultPbsBdsLayerSettings and PbsEquipmentMap, and any other type
			// throws ClassCastException.
			final DefaultPbsBdsLayerSettings bdsLayerSettings = (DefaultPbsBdsLayerSettings) layerSetting.getBdsLayerSettings();
			for (PbsMap map : bdsLayerSettings.getMaps()) {
				// Clearing before addAll makes the physics elements replace the current ones
				// rather than be appended to them.
				map.getElements().clear();
				map.getElements().addAll(((PbsEquipmentMap) map).getElementsForPhysics());
			}
		}
	}
	
	/**
	 * Private so the class cannot be instantiated.
	 */
	private PbsEquipmentMapUtility() {
	}
}
