/*
 * Mutable holder of the beam settings for one irradiation: each value is written by a setter and
 * read back unchanged by its getter, with no checks or conversions. The BSS and BDS parts are held
 * as separate objects. The dosimetry context and the nozzle accessories are not stored here but
 * read from the BDS common settings on each call, so setBdsCommonSettings must run before those
 * two getters are used. Unset fields keep Java defaults (zero or null), except the layer list,
 * which starts empty, and the translator configuration, which starts as a placeholder text.
 */
package com.syvetia.pts.bms.common.settings.impl;

import com.syvetia.pts.bms.bss.datatypes.api.BssSettings;
import com.syvetia.pts.bms.common.settings.BdsCommonSettings;
import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.dosimetry.api.DosimetryContext;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Default implementation of the {@link BmsSettings} interface.
 *
 */
public class DefaultBmsSettings implements BmsSettings
{
    private static final long serialVersionUID = 7761322337590204921L;
    /**
     * Protected, so subclasses can assign it directly without going through setBssSettings.
     */
    protected BssSettings mBssSettings;

    /**
     * Returns the settings needed by the BSS.
     * Warning: always return the same instance!!!
     *
     * @return The settings needed by the BSS.
     */
    @Override
    public final BssSettings getBssSettings()
    {
        return mBssSettings;
    }

    /**
     * Returns the settings needed by BDS.
     * Warning: always return the same instance!!!
     *
     * @return The settings needed by BDS.
     */
    @Override
    public final BdsCommonSettings getBdsCommonSettings()
    {
        return mBdsCommonSettings;
    }

    /**
     * @return the mModulationInPatient
     */
    @Override
    public double getModulationInPatient()
    {
        return mModulationInPatient;
    }

    @Override
    public final List<BmsLayerSettings> getLayerSettings()
    {
        // Returns the held list itself, not a copy, so a caller's changes to it are seen here; it
        // is null only if null was passed to setLayerSettings.
        return mLayerSettings;
    }

    @Override
    public final int getExpectedIrradiationTime()
    {
        return mExpectedIrradiationTime;
    }

    public final double getExpectedBeamTime()
    {
        return mExpectedBeamTime;
    }

    @Override
    public final int getMaxIrradiationTime()
    {
        return mMaxIrradiationTime;
    }

    @Override
    public final String getIrradiationDataTranslatorConfiguration()
    {
        return mIdtConfig;
    }

    @Override
    public final String getOptionId()
    {
        return mOptionId;
    }

    @Override
    public final DosimetryContext getDosimetryContext()
    {
        // Goes through getBdsCommonSettings, so this throws NullPointerException while no BDS
        // settings have been set.
        return getBdsCommonSettings().getDosimetryContext();
    }

    @Override
    public final TreatmentMode getTreatmentMode()
    {
        return mTreatmentMode;
    }

    @Override
    public final String getBeamDeliveryPointId()
    {
        return mBeamDeliveryPointId;
    }

    @Override
    public double getDoseRate() {
        return mDoseRate;
    }

    @Override
    public final List<NozzleAccessory> getNozzleAccessories()
    {
        // Wraps the BDS list read-only on each call, so callers cannot add or remove accessories
        // through it, yet they still see later changes made to the underlying list.
        return Collections.unmodifiableList(mBdsCommonSettings.getNozzleAccessories());
    }

    // -- Setters

    public void setExpectedIrradiationTime(int pExpectedIrradiationTime)
    {
        this.mExpectedIrradiationTime = pExpectedIrradiationTime;
    }

    public void setExpectedBeamTime(double pExpectedBeamTime)
    {
        mExpectedBeamTime = pExpectedBeamTime;
    }

    public void setMaxIrradiationTime(int pMaxIrradiationTime)
    {
        this.mMaxIrradiationTime = pMaxIrradiationTime;
    }

    /**
     * Sets the settings needed by the BSS.
     *
     * @param pBssSettings the settings needed by the BSS to set.
     */
    public void setBssSettings(BssSettings pBssSettings)
    {
        this.mBssSettings = pBssSettings;
    }

    public void setTreatmentMode(TreatmentMode pTreatmentMode)
    {
        mTreatmentMode = pTreatmentMode;
    }

    /**
     * Sets the settings needed by the BDS.
     *
     * @param pBdsCommonSettings the settings needed by the BDS to set.
     */
    public void setBdsCommonSettings(BdsCommonSettings pBdsCommonSettings)
    {
        // Also changes what getDosimetryContext and getNozzleAccessories return, since both read
        // through this object.
        this.mBdsCommonSettings = pBdsCommonSettings;
    }

    /**
     * @param pRange the range to set
     */
    public void setModulationInPatient(double pRange)
    {
        this.mModulationInPatient = pRange;
    }

    public void setLayerSettings(List<BmsLayerSettings> pLayerSettings)
    {
        // Holds the given list as is, replacing the default empty list rather than copying into
        // it.
        this.mLayerSettings = pLayerSettings;
    }

    public void setIrradiationDataTranslatorConfiguration(String pIdtConfig)
    {
        this.mIdtConfig = pIdtConfig;
    }

    public void setOptionId(String pOptionId)
    {
        this.mOptionId = pOptionId;
    }

    public void setBeamDeliveryPointId(String pBeamDeliveryPointId)
    {
        this.mBeamDeliveryPointId = pBeamDeliveryPointId;
    }

    public void setDoseRate (double pDoseRate) {
        this.mDoseRate = pDoseRate;
    }

    /**
     * Starts empty so getLayerSettings gives an empty list, not null, before any layers are set.
     */
    private List<BmsLayerSettings> mLayerSettings = new LinkedList<>();
    private double mModulationInPatient;
    private TreatmentMode mTreatmentMode;
    private BdsCommonSettings mBdsCommonSettings;
    private int mExpectedIrradiationTime;
    private double mExpectedBeamTime;
    private int mMaxIrradiationTime;
    /**
     * Placeholder returned until setIrradiationDataTranslatorConfiguration is called.
     */
    private String mIdtConfig = "No IDT configuration.";
    private String mOptionId;
    private String mBeamDeliveryPointId;
    private double mDoseRate;
}
