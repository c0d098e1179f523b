/*
 * Describes one layer as a mutable bean that a caller fills and passes to DataRecorder.selectLayer
 * together with a layer name. Its treatment mode and TCU settings are separate from those in
 * BeamInfo, and nothing here keeps the two in step. Fields hold Java defaults until they are set:
 * null for objects, 0 for the layer id and 0.0 for the doubles. Setters accept any value without
 * checks.
 */
package com.syvetia.pts.bms.data.recorder.api;

import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.XStreamCompatible;
import com.syvetia.pts.bms.common.settings.impl.TcuRawSettings;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

@ParameterCompatible(XStreamCompatible.class)
public class LayerInfo {
	private TreatmentMode mTreatmentMode;
	/**
	 * Starts at 0, so an unset layer id is indistinguishable from a layer explicitly numbered 0.
	 */
	private int mLayerId;
	private String mOpticalSolution;
	private double mRangeAtNozzleEntrance;
	private double mRangeInPatient;
	private double mMetersetToDeliver;
	private double mNominalBeamEnergy;
	private double mNozzleBeamCurrent;
	private double mExpectedIrradiationTime;
	/**
	 * setTcuSettings stores the caller's reference, so that TcuRawSettings object is shared and
	 * later edits to it are visible here.
	 */
	private TcuRawSettings mTcuSettings;
	
	
	public TreatmentMode getTreatmentMode() {
		return mTreatmentMode;
	}
	public void setTreatmentMode(TreatmentMode pTreatmentMode) {
		mTreatmentMode = pTreatmentMode;
	}
	public int getLayerId() {
		return mLayerId;
	}
	public void setLayerId(int pLayerId) {
		mLayerId = pLayerId;
	}
	public String getOpticalSolution() {
		return mOpticalSolution;
	}
	public void setOpticalSolution(String pOpticalSolution) {
		mOpticalSolution = pOpticalSolution;
	}
	public double getRangeAtNozzleEntrance() {
		return mRangeAtNozzleEntrance;
	}
	public void setRangeAtNozzleEntrance(double pRangeAtNozzleEntrance) {
		mRangeAtNozzleEntrance = pRangeAtNozzleEntrance;
	}
	public double getRangeInPatient() {
		return mRangeInPatient;
	}
	public void setRangeInPatient(double pRangeInPatient) {
		mRangeInPatient = pRangeInPatient;
	}
	public double getMetersetToDeliver() {
		return mMetersetToDeliver;
	}
	public void setMetersetToDeliver(double pMetersetToDeliver) {
		mMetersetToDeliver = pMetersetToDeliver;
	}
	public TcuRawSettings getTcuSettings() {
		return mTcuSettings;
	}
	public void setTcuSettings(TcuRawSettings pTcuSettings) {
		mTcuSettings = pTcuSettings;
	}
	public double getNominalBeamEnergy() {
		return mNominalBeamEnergy;
	}
	/**
	 * No unit or range is enforced for energy, current or irradiation time. Each value is stored
	 * exactly as given, including negatives and NaN.
	 */
	public void setNominalBeamEnergy(double nominalBeamEnergy) {
		this.mNominalBeamEnergy = nominalBeamEnergy;
	}
	public double getNozzleBeamCurrent() {
		return mNozzleBeamCurrent;
	}
	public void setNozzleBeamCurrent(double nozzleBeamCurrent) {
		this.mNozzleBeamCurrent = nozzleBeamCurrent;
	}
	public double getExpectedIrradiationTime() {
		return mExpectedIrradiationTime;
	}
	public void setExpectedIrradiationTime(double expectedIrradiationTime) {
		this.mExpectedIrradiationTime = expectedIrradiationTime;
	}

}
