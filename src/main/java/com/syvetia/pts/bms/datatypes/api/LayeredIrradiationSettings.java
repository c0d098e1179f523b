/*
 * IrradiationSettings extended with a list of per-layer settings.
 */
package com.syvetia.pts.bms.datatypes.api;

import java.util.List;

public interface LayeredIrradiationSettings extends IrradiationSettings {
    List<? extends LayerSettings> getLayerSettings();
}
