/*
 * Mirrors a vacuum system's sensors and commands through annotated fields on top of the inherited
 * isolation-valve behaviour. The two gauge voltages are converted to pressure with PiraniConverter
 * on every read and compared against thresholds held in plain fields set by setters rather than
 * bound properties. Command setters store the value locally and then forward it through proxySet.
 * The thresholds stay at 0.0 until their setters are called, so pressure checks are only
 * meaningful after configuration.
 */
package com.syvetia.pts.bms.ans.impl;

import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.pts.bms.ans.api.VacuumBackEnd;

public class VacuumBackEndProxy extends IsolationValveBackEndProxy implements VacuumBackEnd
{
    @ComponentProperty(definition = "ANS-Vacuum-BE.TurboNoError")
    private boolean mTurboNoError;

    @ComponentProperty(definition = "ANS-Vacuum-BE.PrimaryPumpOn")
    private boolean mPrimaryPumpOn;


    @ComponentProperty(definition = "ANS-Vacuum-BE.VacuumThreshold1Reached")
    private boolean mVacuumThreshold1Reached;

    @ComponentProperty(definition = "ANS-Vacuum-BE.VacuumThreshold2Reached")
    private boolean mVacuumThreshold2Reached;

    @ComponentProperty(definition = "ANS-Vacuum-BE.AtAtmosphericPressure")
    private boolean mAtAtmosphericPressureSwitch;

    @ComponentProperty(definition = "ANS-Vacuum-BE.BelowAtmosphericPressure")
    private boolean mBelowAtmosphericPressureSwitch;

    @ComponentProperty(definition = "ANS-Vacuum-BE.EnableVentingValve")
    private boolean mEnableVentingValveCmd;

    /**
     * Largest absolute difference between the converted P1 and P2 pressures that still counts as
     * balanced. At its default 0.0, isPressuresBalanced is always false, because an absolute value
     * is never below zero.
     */
    private double mThresholdP1P2Diff;

    /**
     * Compared only against the P2 pressure in isLowPressureTurbo.
     */
    private double mThresholdTurbo;

    /**
     * One threshold shared by both gauges, set through setHighVacuumThreshold.
     */
    private double mHighVacuumThreshold;

    @ComponentProperty(definition = "ANS-Vacuum-BE.InsertRMVacuumLock")
    private boolean mInsertRMVacuumLockCmd;

    @ComponentProperty(definition = "ANS-Vacuum-BE.RetractRMVacuumLock")
    private boolean mRetractRMVacuumLockCmd;

    @ComponentProperty(definition = "ANS-Vacuum-BE.InsertSMVacuumLock")
    private boolean mInsertSMVacuumLockCmd;

    @ComponentProperty(definition = "ANS-Vacuum-BE.RetractSMVacuumLock")
    private boolean mRetractSMVacuumLockCmd;

    @ComponentProperty(definition = "ANS-Vacuum-BE.TurboPumpCmd")
    private boolean mTurboPumpCmd;

    @ComponentProperty(definition = "ANS-Vacuum-BE.PrimaryPumpCmd")
    private boolean mPrimaryPumpCmd;

    /**
     * Raw gauge voltage; the Volt getters return it as is and the Measure getters convert it.
     */
    @ComponentProperty(definition = "ANS-Vacuum-BE.VacuumLevelP1")
    private double mVacuumLevelP1;

    @ComponentProperty(definition = "ANS-Vacuum-BE.VacuumLevelP2")
    private double mVacuumLevelP2;

    @ComponentProperty(definition = "ANS-Vacuum-BE.VacuumLockPneumaticSwitches")
    private boolean[] mVacuumLockPneumaticSwitches = new boolean[VacuumLockPneumaticSwitches.values().length];

    /**
     * Local configuration flag, not a bound property; it is false until
     * setVacuumLockPneumaticSwitchesUsed is called.
     */
    private boolean mVacuumLockPneumaticSwitchesUsed;


    @Override
    public double getPressure1Measure()
    {
        // Converted on each call, so a new voltage shows up on the next read without caching.
        return voltToPressure(mVacuumLevelP1);
    }

    @Override
    public double getPressure1MeasureVolt()
    {
        return mVacuumLevelP1;
    }

    @Override
    public double getPressure2Measure()
    {
        return voltToPressure(mVacuumLevelP2);
    }

    @Override
    public double getPressure2MeasureVolt()
    {
        return mVacuumLevelP2;
    }

    @Override
    public boolean isBeamlineNozzlePressureDifference()
    {
        // The exact inverse of isPressuresBalanced. With a threshold of 0.5, P1 at 1.0 and P2 at
        // 1.8, the difference 0.8 is not below 0.5, so this returns true.
        return !isPressuresBalanced();
    }

    /**
     * The comparison is strict. With a threshold of 0.5, a difference of 0.3 is balanced, but a
     * difference of exactly 0.5 is not.
     */
    @Override
    public boolean isPressuresBalanced()
    {
        // Pressures within threshold considered equal
    	return (Math.abs(getPressure1Measure() - getPressure2Measure()) < mThresholdP1P2Diff);
    }

    @Override
    public boolean isChamberAtmosphericPressure()
    {
        // Both switches set reads as not atmospheric, as does neither set.
        return isAtAtmosphericPressureSwitch() && !isBelowAtmosphericPressureSwitch();
    }

    @Override
    public boolean isAtAtmosphericPressureSwitch()
    {
        return mAtAtmosphericPressureSwitch;
    }

    @Override
    public boolean isBelowAtmosphericPressureSwitch()
    {
        return mBelowAtmosphericPressureSwitch;
    }

    @Override
    public boolean isTurboOk()
    {
        return mTurboNoError;
    }

    @Override
    public boolean isPrimaryPumpOn()
    {
        return mPrimaryPumpOn;
    }

    @Override
    public boolean isVacuumThreshold1Reached()
    {
        // A pressure equal to the threshold does not count as reached.
        return getPressure1Measure() < mHighVacuumThreshold;
    }

    @Override
    public boolean isVacuumThreshold2Reached()
    {
    	return getPressure2Measure() < mHighVacuumThreshold;
    }

    @Override
    public boolean isEnableVentingValveCmd()
    {
    	return mEnableVentingValveCmd;
    }

    @Override
    public void setEnableVentingValveCmd(boolean enableVentingValveCmd)
    {
        mEnableVentingValveCmd = enableVentingValveCmd;
        // Stored before forwarding, like every command setter here, so isEnableVentingValveCmd
        // reflects the call immediately.
        proxySet("enableVentingValveCmd", enableVentingValveCmd);
    }

    @Override
    public boolean isInsertRMVacuumLockCmd()
    {
    	return mInsertRMVacuumLockCmd;
    }

    @Override
    public void setInsertRMVacuumLockCmd(boolean insertRMVacuumLockCmd)
    {
        mInsertRMVacuumLockCmd = insertRMVacuumLockCmd;
        proxySet("insertRMVacuumLockCmd", insertRMVacuumLockCmd);
    }

    @Override
    public boolean isRetractRMVacuumLockCmd()
    {
    	return mRetractRMVacuumLockCmd;
    }

    @Override
    public void setRetractRMVacuumLockCmd(boolean retractRMVacuumLockCmd)
    {
        mRetractRMVacuumLockCmd = retractRMVacuumLockCmd;
        proxySet("retractRMVacuumLockCmd", retractRMVacuumLockCmd);
    }

    @Override
    public boolean isInsertSMVacuumLockCmd()
    {
    	return mInsertSMVacuumLockCmd;
    }

    @Override
    public void setInsertSMVacuumLockCmd(boolean insertSMVacuumLockCmd)
    {
        mInsertSMVacuumLockCmd = insertSMVacuumLockCmd;
        proxySet("insertSMVacuumLockCmd", insertSMVacuumLockCmd);
    }

    @Override
    public boolean isRetractSMVacuumLockCmd()
    {
    	return mRetractSMVacuumLockCmd;
    }

    @Override
    public void setRetractSMVacuumLockCmd(boolean retractSMVacuumLockCmd)
    {
        mRetractSMVacuumLockCmd = retractSMVacuumLockCmd;
        proxySet("retractSMVacuumLockCmd", retractSMVacuumLockCmd);
    }

    @Override
    public boolean isTurboPumpCmd()
    {
        return mTurboPumpCmd;
    }

    @Override
    public void setTurboPumpCmd(boolean turboPumpCmd)
    {
        mTurboPumpCmd = turboPumpCmd;
        proxySet("turboPumpCmd", turboPumpCmd);
    }

    @Override
    public void setPrimaryPumpCmd(boolean primaryPumpCmd)
    {
        mPrimaryPumpCmd = primaryPumpCmd;
        proxySet("primaryPumpCmd", primaryPumpCmd);
    }

    /**
     * Not an interface override; it only changes what isVacuumLockPneumaticSwitchesUsed reports.
     */
    public void setVacuumLockPneumaticSwitchesUsed(boolean use)
    {
        mVacuumLockPneumaticSwitchesUsed = use;
    }

    @Override
    public boolean isVacuumLockPneumaticSwitchesUsed()
    {
        return mVacuumLockPneumaticSwitchesUsed;
    }

    @Override
    public boolean isVacuumLockPneumaticSwitches(int idx)
    {
        // An index outside the array's range throws ArrayIndexOutOfBoundsException.
        return mVacuumLockPneumaticSwitches[idx];
    }

    @Override
    public boolean isLowPressureTurbo() {
        // Uses only gauge P2 and a strict less-than, so a pressure equal to mThresholdTurbo does
        // not count as low.
        return getPressure2Measure() < mThresholdTurbo;
    }

    /**
     * @return the thresholdP1P2Diff
     */
    public double getThresholdP1P2Diff()
    {
        return mThresholdP1P2Diff;
    }

    /**
     * @param pThresholdP1P2Diff the thresholdP1P2Diff to set
     */
    public void setThresholdP1P2Diff(double pThresholdP1P2Diff)
    {
        mThresholdP1P2Diff = pThresholdP1P2Diff;
    }

    /**
     * @return the thresholdTurbo
     */
    public double getThresholdTurbo()
    {
        return mThresholdTurbo;
    }

    /**
     * @param pThresholdTurbo the thresholdTurbo to set
     */
    public void setThresholdTurbo(double pThresholdTurbo)
    {
        mThresholdTurbo = pThresholdTurbo;
    }


    private static double voltToPressure(
            final double pVoltage)
    {
        // The voltage-to-pressure relation is entirely PiraniConverter's; this method only
        // delegates to it.
        return PiraniConverter.fromVoltage(pVoltage);
    }

	public void setHighVacuumThreshold(double pThreshold) {
		// Takes effect on the next threshold check for either gauge, since nothing is cached.
		mHighVacuumThreshold = pThreshold;
		
	}

}
