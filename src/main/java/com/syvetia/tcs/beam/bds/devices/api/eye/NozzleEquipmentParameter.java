/*
 * Holds nozzle equipment settings: a map from each dosimetry chamber kind to its
 * DosimetrySettings, plus plain strings for the lollipops, the range modulator ID and the
 * modulation block. Settings for a kind must be stored with setDosimetryParameters before any
 * per-equipment getter is called for that kind, because each getter looks the kind up and asserts
 * that it is present. The string fields have no such check and read as null until set.
 */
package com.syvetia.tcs.beam.bds.devices.api.eye;

import java.util.HashMap;
import java.util.Map;

import org.springframework.util.Assert;

public class NozzleEquipmentParameter {

    public enum DosimetryEquipment {
        ICA,
        ICB1,
        ICB2,
        MLIC
    }

    /**
     * Keyed by chamber kind in a HashMap, so a second setDosimetryParameters call for the same
     * kind replaces the earlier settings. Nothing here synchronises access.
     */
    private Map<DosimetryEquipment, DosimetrySettings> mDosimetrySettings = new HashMap<>();

    private String mLollipopsLateralSpreadingDeviceSettings;
    private String mLollipopsRangeShifterSettings;
    private String mRangeModulatorId;
    private String mModulationBlock;

    /**
     * Both lollipops strings are set in one call. Either may be null, and the getters return
     * whatever was stored.
     */
    public void setLollipopsParameters(String pLateralSpreadingDeviceSettings, String pRangeShifterSettings) {
        mLollipopsLateralSpreadingDeviceSettings = pLateralSpreadingDeviceSettings;
        mLollipopsRangeShifterSettings = pRangeShifterSettings;
    }

    public String getLollipopsLateralSpreadingDeviceSettings() {
        return mLollipopsLateralSpreadingDeviceSettings;
    }

    public String getLollipopsRangeShifterSettings() {
        return mLollipopsRangeShifterSettings;
    }
    
    /**
     * Stores the settings for one kind. Storing null here makes every later getter for that kind
     * fail its assertion.
     */
    public void setDosimetryParameters(DosimetryEquipment pEquipment, DosimetrySettings pSettings) {
        mDosimetrySettings.put(pEquipment, pSettings);
    }

    /**
     * Every per-equipment getter below follows this pattern. It looks up the kind, lets Spring's
     * Assert throw IllegalArgumentException naming the kind when nothing is stored, and otherwise
     * delegates to DosimetrySettings. For example, asking for ICB2 before it was set fails with
     * "No Nozzle parameters for ICB2".
     */
    public double getHighVoltage(DosimetryEquipment pEquipment) {
        DosimetrySettings dosimetrySettings = mDosimetrySettings.get(pEquipment);
        Assert.notNull(dosimetrySettings, "No Nozzle parameters for " + pEquipment);
        return dosimetrySettings.getHighVoltage();
    }

    public int getQCOvercurrentPeriod(DosimetryEquipment pEquipment) {
        DosimetrySettings dosimetrySettings = mDosimetrySettings.get(pEquipment);
        Assert.notNull(dosimetrySettings, "No Nozzle parameters for " + pEquipment);
        return dosimetrySettings.getQCOvercurrentPeriod();
    }

    public int getQCOvercurrentThreshold(DosimetryEquipment pEquipment) {
        DosimetrySettings dosimetrySettings = mDosimetrySettings.get(pEquipment);
        Assert.notNull(dosimetrySettings, "No Nozzle parameters for " + pEquipment);
        return dosimetrySettings.getQCOvercurrentThreshold();
    }

    public int getDosiCOvercurrentPeriod(DosimetryEquipment pEquipment) {
        DosimetrySettings dosimetrySettings = mDosimetrySettings.get(pEquipment);
        Assert.notNull(dosimetrySettings, "No Nozzle parameters for " + pEquipment);
        return dosimetrySettings.getDosiCOvercurrentPeriod();
    }

    public int getDosiCOvercurrentThreshold(DosimetryEquipment pEquipment) {
        DosimetrySettings dosimetrySettings = mDosimetrySettings.get(pEquipment);
        Assert.notNull(dosimetrySettings, "No Nozzle parameters for " + pEquipment);
        return dosimetrySettings.getDosiCOvercurrentThreshold();
    }

    public int getPresetCount(DosimetryEquipment pEquipment) {
        DosimetrySettings dosimetrySettings = mDosimetrySettings.get(pEquipment);
        Assert.notNull(dosimetrySettings, "No Nozzle parameters for " + pEquipment);
        return dosimetrySettings.getPresetCount();
    }

    /**
     * Also passes the factor type through. The array is whatever DosimetrySettings returns for
     * that type.
     */
    public double[] getGeometricFactors(DosimetryEquipment pEquipment, DosimetrySettings.GeometricFactorsType pType) {
        DosimetrySettings dosimetrySettings = mDosimetrySettings.get(pEquipment);
        Assert.notNull(dosimetrySettings, "No Nozzle parameters for " + pEquipment);
        return dosimetrySettings.getGeometricFactors(pType);
    }

    public boolean getClearFaultEnabled(DosimetryEquipment pEquipment) {
        DosimetrySettings dosimetrySettings = mDosimetrySettings.get(pEquipment);
        Assert.notNull(dosimetrySettings, "No Nozzle parameters for " + pEquipment);
        return dosimetrySettings.getClearFaultEnabled();
    }

    public boolean getBackgroundEnabled(DosimetryEquipment pEquipment) {
        DosimetrySettings dosimetrySettings = mDosimetrySettings.get(pEquipment);
        Assert.notNull(dosimetrySettings, "No Nozzle parameters for " + pEquipment);
        return dosimetrySettings.getBackgroundEnabled();
    }

    public int getBackgroundThreshold(DosimetryEquipment pEquipment) {
        DosimetrySettings dosimetrySettings = mDosimetrySettings.get(pEquipment);
        Assert.notNull(dosimetrySettings, "No Nozzle parameters for " + pEquipment);
        return dosimetrySettings.getBackgroundThreshold();
    }

    public int getResetDoseThreshold(DosimetryEquipment pEquipment) {
        DosimetrySettings dosimetrySettings = mDosimetrySettings.get(pEquipment);
        Assert.notNull(dosimetrySettings, "No Nozzle parameters for " + pEquipment);
        return dosimetrySettings.getResetDoseThreshold();
    }

    /**
     * The range modulator ID and the modulation block have no presence check and stay null until
     * their setters run.
     */
    public String getRangeModulatorId() {
        return mRangeModulatorId;
    }

    public String getModulationBlock() {
        return mModulationBlock;
    }

    public void setRangeModulatorId(String pRangeModulatorId) {
        mRangeModulatorId = pRangeModulatorId;
    }

    public void setModulationBlock(String pModulationBlock) {
        mModulationBlock = pModulationBlock;
    }
}
