/*
 * Layered irradiation settings that add a layer list to the wrapped base settings, taking the
 * scattering mode from the treatment mode through the one-argument base constructor.
 */
package com.syvetia.pts.bms.common.settings.impl;

import com.syvetia.pts.bms.datatypes.api.LayerSettings;
import com.syvetia.pts.bms.datatypes.api.LayeredIrradiationSettings;

import java.util.List;

/**
 * The default implementation of {@link LayeredIrradiationSettings}.
 */
public class DefaultLayeredIrradiationSettings extends DefaultIrradiationSettings implements LayeredIrradiationSettings {
    private static final long serialVersionUID = -756891111359743384L;
    /**
     * Stays null until setLayerSettings is called; the list is held and returned without copying.
     */
    private List<? extends LayerSettings> mLayerSettings;

    public DefaultLayeredIrradiationSettings(BmsSettings pBmsSettings) {
        super(pBmsSettings);
    }

    @Override
    public List<? extends LayerSettings> getLayerSettings() {
        return mLayerSettings;
    }

    public void setLayerSettings(List<? extends LayerSettings> pLayerSettings) {
        mLayerSettings = pLayerSettings;
    }
}
