/*
 * Holds the beam delivery settings for the eye scattering treatment mode, built on the shared base
 * settings that take the nozzle accessory list. Values are plain fields filled through setters
 * after construction and read back through the EyeBdsCommonSettings getters; until a setter runs,
 * numbers read as zero and strings as null. Settings that do not apply to this mode are refused:
 * MLC settings and beam gating cannot be set, and gating always reads as false.
 */
package com.syvetia.pts.bms.common.settings.impl.eye;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.pts.bms.common.settings.MlcSettings;
import com.syvetia.pts.bms.common.settings.impl.AbstractBdsCommonSettings;
import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

import java.util.List;

public class EyeBdsCommonSettingsImpl extends AbstractBdsCommonSettings implements EyeBdsCommonSettings {

    /** SerialVersionUID */
    private static final long serialVersionUID = -893354180768637277L;

    private int mMaxIrradiationTime;

    private int mIc2PresetCount;
    private int mIc3PresetCount;
    private String mOptionId;
    private double mRangeInPatient;
    private double mModulationInPatient;
    private String mRangeShifterSettings;
    private String mLateralSpreadingDeviceSettings;


    /**
     * The gantry angle is fixed at 90.0 degrees right after the base constructor runs, because
     * this constructor takes no angle from its caller.
     */
    public EyeBdsCommonSettingsImpl(List<NozzleAccessory> pNozzleAccessories) {
        super(pNozzleAccessories);
        this.setGantryAngle(90.0);
    }

    @Override
    public TreatmentMode getTreatmentMode() {
        return TreatmentMode.EYE_SCATTERING;
    }

    @Override
    public int getIc2PresetCount() {
        return this.mIc2PresetCount;
    }

    @Override
    public int getIc3PresetCount() {
        return this.mIc3PresetCount;
    }

    @Override
    public String getOptionId() {
        return this.mOptionId;
    }

    @Override
    public double getRangeInPatient() {
        return this.mRangeInPatient;
    }

    @Override
    public double getModulationInPatient() {
        return this.mModulationInPatient;
    }

    @Override
    public String getRangeShifterSettings() {
        return this.mRangeShifterSettings;
    }

    @Override
    public String getLateralSpreadingDeviceSettings() {
        return this.mLateralSpreadingDeviceSettings;
    }

    /**
     * The setter names end in Counts while the getters end in Count; each pair writes and reads
     * the same field.
     */
    public void setIc2PresetCounts(int pIc2PresetCount) {
        this.mIc2PresetCount = pIc2PresetCount;
    }

    public void setIc3PresetCounts(int pIc3PresetCount) {
        this.mIc3PresetCount = pIc3PresetCount;
    }

    public void setOptionId(String pOptionId) {
        this.mOptionId = pOptionId;
    }

    public void setRangeInPatient(double pRange) {
        this.mRangeInPatient = pRange;
    }

    public void setModulationInPatient(double pRange) {
        this.mModulationInPatient = pRange;
    }

    public void setRangeShifterSettings(String pRangeShifterSettings) {
        this.mRangeShifterSettings = pRangeShifterSettings;
    }

    public void setLateralSpreadingDeviceSettings(String pLateralSpreadingDeviceSettings) {
        this.mLateralSpreadingDeviceSettings = pLateralSpreadingDeviceSettings;
    }

    @Override
    public void setMlcSettings(MlcSettings pMlcSettings) {
        // The condition passed is the constant false, so every call fails the assertion with this
        // message and this method stores nothing.
        Assert.isTrue(false, "Cannot set MLC settings on an eye line");
    }

    @Override
    public final int getMaxIrradiationTime() {
        return mMaxIrradiationTime;
    }

    /**
     * Stays zero until called; being final, subclasses cannot change how the limit is stored or
     * read.
     */
    public final void setMaxIrradiationTime(int pMaxIrradiationTime) {
        mMaxIrradiationTime = pMaxIrradiationTime;
    }

    @Override
    public boolean isBeamGatingRequired() {
        return false;
    }

    @Override
    public void setBeamGatingRequired(boolean pBeamGatingRequired) throws UnsupportedOperationException{
        throw new UnsupportedOperationException("Class 0 device does not support this function");
    }

}
