/*
 * Holds the descriptive data of one beam as a mutable bean that a caller fills through setters and
 * passes to DataRecorder.selectBeam. Every field starts at its Java default (null or 0.0) except
 * the gantry angle. No setter checks its argument, so nulls, empty strings and NaN pass through
 * unchanged.
 */
package com.syvetia.pts.bms.data.recorder.api;

import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.XStreamCompatible;
import com.syvetia.pts.bms.common.settings.impl.TcuRawSettings;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

/**
 * No constructor is declared, so only the implicit public no-argument one exists and every value
 * has to arrive through a setter.
 */
@ParameterCompatible(XStreamCompatible.class)
public class BeamInfo {
	private String mPatientId;
	private String mPlanId;
	private String mBeamId;
	private String mFractionId;
	private String mBeamDeliveryPointId;
	private String mBeamSupplyPointId;
	private TreatmentMode mTreatmentMode;
	/**
	 * setTcuSettings stores the caller's reference, so later changes to that TcuRawSettings object
	 * show through getTcuSettings.
	 */
	private TcuRawSettings mTcuSettings;
	private String mOptionId;
	public TreatmentMode getTreatmentMode() {
		return mTreatmentMode;
	}
	public void setTreatmentMode(TreatmentMode pTreatmentMode) {
		mTreatmentMode = pTreatmentMode;
	}
	public String getPatientId() {
		return mPatientId;
	}
	public void setPatientId(String pPatientId) {
		mPatientId = pPatientId;
	}
	public String getPlanId() {
		return mPlanId;
	}
	public void setPlanId(String pPlanId) {
		mPlanId = pPlanId;
	}
	public String getBeamId() {
		return mBeamId;
	}
	public void setBeamId(String pBeamId) {
		mBeamId = pBeamId;
	}
	public String getFractionId() {
		return mFractionId;
	}
	public void setFractionId(String pFractionId) {
		mFractionId = pFractionId;
	}
	public String getBeamDeliveryPointId() {
		return mBeamDeliveryPointId;
	}
	public void setBeamDeliveryPointId(String pBeamDeliveryPointId) {
		mBeamDeliveryPointId = pBeamDeliveryPointId;
	}
	public String getBeamSupplyPointId() {
		return mBeamSupplyPointId;
	}
	public void setBeamSupplyPointId(String pBeamSupplyPointId) {
		mBeamSupplyPointId = pBeamSupplyPointId;
	}
	public TcuRawSettings getTcuSettings() {
		return mTcuSettings;
	}
	public void setTcuSettings(TcuRawSettings pTcuSettings) {
		mTcuSettings = pTcuSettings;
	}
	public String getOptionId() {
		return mOptionId;
	}
	public void setOptionId(String optionId) {
		this.mOptionId = optionId;
	}
	
	/**
	 * Accepts any double with no range or NaN check; explicitly setting -1.0 makes the angle look
	 * exactly like the unset default.
	 */
	public void setGantryAngle(double pGantryAngle) { 
		mGantryAngle = pGantryAngle;
	}
	
	/**
	 * Returns -1.0 until setGantryAngle is called, because of the field initializer further down.
	 */
	public double getGantryAngle() {
		return mGantryAngle;
	} 
	
	public double getCycloBeamCurrent() {
		return mCycloBeamCurrent;
	}
	public void setCycloBeamCurrent(double cycloBeamCurrent) {
		this.mCycloBeamCurrent = cycloBeamCurrent;
	}
	public String getBcmWeightFileId() {
		return mBcmWeightFileId;
	}
	public void setBcmWeightFileId(String pBcmWeightFileId) {
		mBcmWeightFileId = pBcmWeightFileId;
	}
	public String getBeamCharacteristics() {
		return mBeamCharacteristics;
	}
	public void setBeamCharacteristics(String pBeamCharacteristics) {
		mBeamCharacteristics = pBeamCharacteristics;
	}
	/**
	 * This setter and the following ones for the modulator, range shifter, block and snout ids and
	 * codes have no matching getter in this class. Their values are only kept in the fields.
	 */
	public void setConformalEnergyModulatorAccessoryCode(String pConformalEnergyModulatorAccessoryCode) {
		mConformalEnergyModulatorAccessoryCode = pConformalEnergyModulatorAccessoryCode;
	}
	public void setConformalEnergyModulatorId(String pId) {
		mConformalEnergyModulatorId = pId;
	}
	public void setRangeShifterSequenceAccessoryCode(String pRangeShifterSequenceAccessoryCode) {
		mRangeShifterSequenceAccessoryCode = pRangeShifterSequenceAccessoryCode;
	}
	public void setRangeShifterSequenceId(String pId) {
		mRangeShifterSequenceId = pId;
	}
	public void setBlockAccessoryCode(String pBlockAccessoryCode) {
		mBlockAccessoryCode  = pBlockAccessoryCode;
	}
	public void setBlockId(String pId) {
		mBlockId = pId;
	}
	public void setSnoutId(String pId) {
		mSnoutId = pId;		
	}
	
	/**
	 * Methods above can use these fields even though they are declared later. The -1.0 initializer
	 * runs during construction, before any setter, and marks an angle that was never set, while
	 * every other numeric field starts at 0.0.
	 */
	private double mGantryAngle = -1.0;
	/**
	 * No unset marker exists here, so an unset current reads as 0.0, the same as a real zero.
	 */
	private double mCycloBeamCurrent;
	private String mBcmWeightFileId;
	private String mBeamCharacteristics;
	private String mConformalEnergyModulatorId;
	private String mConformalEnergyModulatorAccessoryCode;
	private String mRangeShifterSequenceId;
	private String mRangeShifterSequenceAccessoryCode;
	private String mBlockId;
	private String mBlockAccessoryCode;
	private String mSnoutId;
	
	
}
