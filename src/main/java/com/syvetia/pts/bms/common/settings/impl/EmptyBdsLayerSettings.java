package com.syvetia.pts.bms.common.settings.impl;

import com.syvetia.pts.bms.common.settings.BdsLayerSettings;

/**
 * An empty implementation of the interface {@link BdsLayerSettings}.
 * 
 */
public class EmptyBdsLayerSettings implements BdsLayerSettings
{
    private static final long serialVersionUID = -6423037754264845464L;


    /**
     * Always reports layer index 0.
     */
    @Override
    public int getLayerIndex()
    {
        return 0;
    }
}
