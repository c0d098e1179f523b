/*
 * Carries seven independent double values that a caller passes along with the beam to
 * DataRecorder.selectBeam: temperature and pressure with their reference values, two
 * meterset-to-counts factors and a dose correction factor. Every field starts at 0.0. No setter
 * validates a value or relates it to another one.
 */
package com.syvetia.pts.bms.data.recorder.api;

import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.XStreamCompatible;

@ParameterCompatible(XStreamCompatible.class)
public class DosimetryInfo {
	private double mTemperature;
	private double mPressure;
	/**
	 * The reference values are stored apart from the measured temperature and pressure. This class
	 * does no correction between them, so a consumer forming a ratio has to handle an unset 0.0
	 * itself.
	 */
	private double mReferenceTemperature;
	private double mReferencePressure;
	/**
	 * There is one factor for Ic2 and one for Ic3. Setting one leaves the other untouched at its
	 * previous value or 0.0.
	 */
	private double mMetersetToCountsIc2;
	private double mMetersetToCountsIc3;
	private double mDoseCorrectionFactor;
	public double getTemperature() {
		return mTemperature;
	}
	public void setTemperature(double pTemperature) {
		mTemperature = pTemperature;
	}
	public double getPressure() {
		return mPressure;
	}
	public void setPressure(double pPressure) {
		mPressure = pPressure;
	}
	public double getReferenceTemperature() {
		return mReferenceTemperature;
	}
	public void setReferenceTemperature(double pReferenceTemperature) {
		mReferenceTemperature = pReferenceTemperature;
	}
	public double getReferencePressure() {
		return mReferencePressure;
	}
	public void setReferencePressure(double pReferencePressure) {
		mReferencePressure = pReferencePressure;
	}
	public double getMetersetToCountsIc2() {
		return mMetersetToCountsIc2;
	}
	public void setMetersetToCountsIc2(double pMetersetToCountsIc2) {
		mMetersetToCountsIc2 = pMetersetToCountsIc2;
	}
	public double getMetersetToCountsIc3() {
		return mMetersetToCountsIc3;
	}
	public void setMetersetToCountsIc3(double pMetersetToCountsIc3) {
		mMetersetToCountsIc3 = pMetersetToCountsIc3;
	}
	public double getDoseCorrectionFactor() {
		return mDoseCorrectionFactor;
	}
	public void setDoseCorrectionFactor(double pDoseCorrectionFactor) {
		mDoseCorrectionFactor = pDoseCorrectionFactor;
	}
	
}
