/*
 * Irradiation settings built over a BmsSettings: nearly every getter forwards to the wrapped
 * object on each call, so later changes there show through, and only the scattering mode is fixed
 * at construction. The one writer, setBeamGatingRequired, writes into the shared BDS common
 * settings rather than into this object.
 */
package com.syvetia.pts.bms.common.settings.impl;

import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;
import com.syvetia.pts.bms.datatypes.api.ScatteringMode;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

import java.util.List;

/**
 * The default implementation of {@link ExtIrradiationSettings}.
 *
 */
public class DefaultIrradiationSettings implements ExtIrradiationSettings
{
    private static final long serialVersionUID = -1285302390095847136L;
    private final BmsSettings mBmsSettings;
    private final ScatteringMode mScatteringMode;

    public DefaultIrradiationSettings(BmsSettings pBmsSettings)
    {
        mBmsSettings = pBmsSettings;
        // Derives the scattering mode from the treatment mode, so the settings must already carry
        // a treatment mode when this constructor runs.
        mScatteringMode = mBmsSettings.getTreatmentMode().getDefaultScatteringMode();
    }

    public DefaultIrradiationSettings(BmsSettings pBmsSettings, ScatteringMode pScatteringMode)
    {
        this.mBmsSettings = pBmsSettings;
        this.mScatteringMode = pScatteringMode;
    }

    @Override
    public final BmsSettings getBmsSettings()
    {
        return mBmsSettings;
    }

    @Override
    public final double getExpectedIrradiationTime()
    {
        // The int time from the settings is widened to double.
        return mBmsSettings.getExpectedIrradiationTime();
    }

    @Override
    public final double getMaximumIrradiationTime()
    {
        return mBmsSettings.getMaxIrradiationTime();
    }

    @Override
    public final TreatmentMode getTreatmentMode()
    {
        return mBmsSettings.getTreatmentMode();
    }

    @Override
    public final ScatteringMode getScatteringMode()
    {
        return mScatteringMode;
    }

    @Override
    public final List<NozzleAccessory> getNozzleAccessories()
    {
        return mBmsSettings.getBdsCommonSettings().getNozzleAccessories();
    }

    @Override
    public final NozzleAccessory getNozzleAccessory(NozzleAccessory.Type pType)
    {
        // Linear search that returns the first accessory whose type matches, or null when none
        // does or the list is empty.
        for (NozzleAccessory accessory : getNozzleAccessories())
        {
            if (accessory.getType() == pType)
            {
                return accessory;
            }
        }
        return  null;
    }

    @Override
    public void setBeamGatingRequired(boolean pBeamGatingRequired) {
        // Changes state seen by every other holder of the same BDS common settings.
        mBmsSettings.getBdsCommonSettings().setBeamGatingRequired(pBeamGatingRequired);
    }

    @Override
    public double getDoseRate() {
        return mBmsSettings.getDoseRate();
    }
}
