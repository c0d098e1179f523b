/*
 * Holds dosimetry configuration: scalar values fixed in the constructor and exposed through
 * getters only, plus a map of geometric factor arrays per GeometricFactorsType that stays writable
 * after construction.
 */
package com.syvetia.tcs.beam.bds.devices.api.eye;

import java.util.HashMap;
import java.util.Map;

public class DosimetrySettings {

    /**
     * Keyed by enum; a second setGeometricFactors call for the same type replaces the earlier
     * array, and getGeometricFactors returns null for a type never set, as HashMap.get does.
     */
    private Map<GeometricFactorsType, double[]> mGeometricFactors = new HashMap<GeometricFactorsType, double[]>();

    private double mHighVoltage;
    private int mQCOvercurrentPeriod;
    private int mQCOvercurrentThreshold;
    private int mDosiCOvercurrentPeriod;
    private int mDosiCOvercurrentThreshold;
    private int mPresetCount;
    private boolean mClearFaultEnabled;
    private boolean mBackgroundEnabled;
    private int mBackgroundThreshold;
    private int mResetDoseThreshold;


    public enum GeometricFactorsType {
        X_CHANNELS,
        Y_CHANNELS,
        CHANNELS,
        LEFT_CHANNELS,
        RIGHT_CHANNELS
    }

    /**
     * Arguments are stored as given, with the pDosiCC... parameters feeding the mDosiC... fields;
     * no range checks are made, so zero or negative values pass through unchanged.
     */
    public DosimetrySettings(double pHighVoltage, int pQCOvercurrentPeriod, int pQCOvercurrentThreshold,
            int pDosiCCOvercurrentPeriod, int pDosiCCOvercurrentThreshold, int pPresetCount, boolean pClearFaultEnabled,
            boolean pBackgroundEnabled, int pBackgroundThreshold, int pResetDoseThreshold) {
        super();

        mHighVoltage = pHighVoltage;
        mQCOvercurrentPeriod = pQCOvercurrentPeriod;
        mQCOvercurrentThreshold = pQCOvercurrentThreshold;
        mDosiCOvercurrentPeriod = pDosiCCOvercurrentPeriod;
        mDosiCOvercurrentThreshold = pDosiCCOvercurrentThreshold;
        mPresetCount = pPresetCount;
        mClearFaultEnabled = pClearFaultEnabled;
        mBackgroundEnabled = pBackgroundEnabled;
        mBackgroundThreshold = pBackgroundThreshold;
        mResetDoseThreshold = pResetDoseThreshold;
    }


    /**
     * Stores the array reference itself, so later writes to the caller's array show up through
     * getGeometricFactors.
     */
    public void setGeometricFactors(GeometricFactorsType pType, double[] pGeometricFactors) {
        mGeometricFactors.put(pType, pGeometricFactors);
    }

    public double[] getGeometricFactors(GeometricFactorsType pType) {
        return mGeometricFactors.get(pType);
    }

    public int getDosiCOvercurrentThreshold() {
        return mDosiCOvercurrentThreshold;
    }

    public double getHighVoltage() {
        return mHighVoltage;
    }

    public int getQCOvercurrentPeriod() {
        return mQCOvercurrentPeriod;
    }

    public int getQCOvercurrentThreshold() {
        return mQCOvercurrentThreshold;
    }

    public int getDosiCOvercurrentPeriod() {
        return mDosiCOvercurrentPeriod;
    }

    public int getPresetCount() {
        return mPresetCount;
    }

    /**
     * Boolean getters here use the get prefix rather than is.
     */
    public boolean getClearFaultEnabled() {
        return mClearFaultEnabled;
    }

    public boolean getBackgroundEnabled() {
        return mBackgroundEnabled;
    }

    public int getBackgroundThreshold() {
        return mBackgroundThreshold;
    }

    public int getResetDoseThreshold() {
        return mResetDoseThreshold;
    }
}
