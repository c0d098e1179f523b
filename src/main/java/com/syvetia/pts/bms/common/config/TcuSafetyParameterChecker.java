package com.syvetia.pts.bms.common.config;

import com.syvetia.pts.bms.common.SafetyParameterChecker;
import com.syvetia.pts.bms.common.SafetyParameterCheckerResult;

import org.springframework.beans.factory.annotation.Required;

/**
 * Checks the TCU parameters of one CU against fixed ranges and adds one violation per failed
 * check, so a single run reports every problem rather than stopping at the first.
 */
public class TcuSafetyParameterChecker implements SafetyParameterChecker {

	private CuParameterDAO mTcuParameterDAO;
	private String mCuName;
	private boolean mIbtr;
	private String mSmpsType;

	private static final String GROUP = "bms.group.tcu";

	@Required
	public void setTcuParameterDAO(CuParameterDAO pTcuParameterDAO) {
		mTcuParameterDAO = pTcuParameterDAO;
	}

	@Required
	public void setCuName(String pCuName) {
		mCuName = pCuName;
	}

	@Required
	public void setIbtr(boolean pIbtr) {
		mIbtr = pIbtr;
	}

	@Required
	public void setSmpsType(String pSmpsType) {
		mSmpsType = pSmpsType;
	}

	@Override
	public SafetyParameterCheckerResult checkViolations() {
		SafetyParameterCheckerResult result = new SafetyParameterCheckerResult();

		// Define standard tolerances and override them below for jema SMPS
		double smpsDiffErrorMax = 0.3;
		double pickupCoilDiffErrorMax = 0.3;
		// Any SMPS type whose name contains "jema" doubles both tolerances from 0.3 to 0.6; a null
		// type throws here before any check runs.
		if (mSmpsType.contains("jema")) {
			smpsDiffErrorMax = 0.6;
			pickupCoilDiffErrorMax = 0.6;
		}

		checkRange(result, mCuName, "ICEU", "ICEU", "dosePauseThres_error", 10.0, 10000.0);
		checkRange(result, mCuName, "ICEU", "ICEU", "ratioIC2vsIC1_error", 0.1, 1.0);
		checkRange(result, mCuName, "ICEU", "ICEU1", "countPerCycle_IC1_low_meaning", 3.0, 10.0);
		checkRange(result, mCuName, "ICEU", "ICEU1", "wob_countPerCycle_low_meaning", 3.0, 10.0);
		checkRange(result, mCuName, "ICEU", "ICEU1", "wob_nbrOfCycles_low_meaning", 1.0, 5.0);

		// For ibtr, also check the ICEU1BIS device
		if (mIbtr) {
			checkRange(result, mCuName, "ICEU", "ICEU1BIS", "countPerCycle_IC1_low_meaning", 3.0, 10.0);
			checkRange(result, mCuName, "ICEU", "ICEU1BIS", "wob_countPerCycle_low_meaning", 3.0, 10.0);
			checkRange(result, mCuName, "ICEU", "ICEU1BIS", "wob_nbrOfCycles_low_meaning", 1.0, 5.0);
		}
		checkRange(result, mCuName, "ICEU", "ICEU2", "countPerCycle_IC2_low_meaning", 3.0, 10.0);
		checkRange(result, mCuName, "ICEU", "ICEU2", "countpercycle_diff_error", 0.0, 2.0);
		checkRange(result, mCuName, "ICEU", "ICEU2", "doseResetThres_error", 0.0, 5.0);
		checkRange(result, mCuName, "ICEU", "ICEU2", "fieldSize_error_high", 0.0, 2.0);
		// The low field size limit is a negative offset, so its allowed range lies below zero,
		// mirroring the high limit's 0 to 2.
		checkRange(result, mCuName, "ICEU", "ICEU2", "fieldSize_error_low", -2.0, 0.0);
		checkRange(result, mCuName, "ICEU", "ICEU2", "wobABTIC2CountPerCycleThreshold", 3.0, 10.0);
		checkRange(result, mCuName, "ICEU", "ICEU3", "doseResetThres_error", 0.0, 5.0);
		checkRange(result, mCuName, "ICEU", "ICEU3", "fieldSize_error_high", 0.0, 2.0);
		checkRange(result, mCuName, "ICEU", "ICEU3", "fieldSize_error_low", -2.0, 0.0);
		checkRange(result, mCuName, "ICEU", "ICEU3", "wobABTIC3CountPerCycleThreshold", 3.0, 10.0);
		checkRange(result, mCuName, "ICEU", "ICEU3", "countPerCycle_IC3_low_meaning", 3.0, 10.0);
		checkRange(result, mCuName, "ICEU", "RVEU", "RVMaxChannel_diff_error", 0.0, 2.0);
		checkRange(result, mCuName, "RMEU", "RMEU", "tol10Hz", 0.0, 2.0);
		checkRange(result, mCuName, "RMEU", "RMEU", "tolBoxB", 0.0, 2.0);
		checkRange(result, mCuName, "SMEU", "SMEU", "SMPS_diff_error", 0.0, smpsDiffErrorMax);
		checkRange(result, mCuName, "SMEU", "SMEU", "pickupCoil_diff_error", 0.0, pickupCoilDiffErrorMax);
		checkRange(result, mCuName, "SMEU", "SMEU", "delay3Hz_error", 0.0, 4.0);
		checkRange(result, mCuName, "SMEU", "SMEU", "tolerance_3Hz", 0.0, 50.0);
		checkRange(result, mCuName, "VCEU", "VCEU", "VCDiff_Error", 0.0, 0.5);

		// Check relative difference of IC2 measurements
		checkRelativeDifference(result, mCuName, "ICEU", "ICEU2", "QC_IC23_high_error", "QC_IC23_low_error", 0.05);

		return result;
	}

	/**
	 * Checks if a certain CU parameter exists and is a float value inside a given range.
	 *
	 * @param pResult the result to populate with possible violations
	 * @param pCuName name of the CU
	 * @param pEquipmentName name of the CU equipment with the parameter
	 * @param pDeviceName name of the CU device with the parameter
	 * @param pParameterName name of the parameter to check
	 * @param pMin minimum allowed value
	 * @param pMax maximum allowed value
	 */
	private void checkRange(SafetyParameterCheckerResult pResult, String pCuName, String pEquipmentName, String pDeviceName, String pParameterName, double pMin, double pMax) {
		CuParameter parameter = mTcuParameterDAO.getCuParameter(pCuName, pEquipmentName, pDeviceName, pParameterName);
		// A missing parameter ends the check here, since there is no value to parse.
		if (parameter == null) {
			pResult.addViolation(GROUP, "bms.violation.tcu.notfound", pEquipmentName, pDeviceName, pParameterName);
			return;
		} else if (parameter.getValues().length != 1) {
			pResult.addViolation(GROUP, "bms.violation.tcu.more", pEquipmentName, pDeviceName, pParameterName, (Object[])parameter.getValues());
			if (parameter.getValues().length == 0) {
				return;
			}
		}

		try {
			// Both bounds are inclusive; a value equal to pMin or pMax passes. "NaN" parses but
			// fails neither comparison, so it passes unreported.
			double value = Double.valueOf(parameter.getValues()[0]);
			if (value < pMin || value > pMax) {
				pResult.addViolation(GROUP, "bms.violation.tcu.range", pEquipmentName, pDeviceName, pParameterName, value, pMin, pMax);
			}
		} catch (NumberFormatException e) {
			pResult.addViolation(GROUP, "bms.violation.tcu.nan", pEquipmentName, pDeviceName, pParameterName, parameter.getValues()[0]);
		}
	}

	/**
	 * Checks for two float parameters the relative difference, i.e. it is
	 * checked if
	 * 2*(value1-value2)/(value1+value2) <= threshold
	 *
	 * @param pResult the result to populate with possible violations
	 * @param pCuName name of the CU
	 * @param pEquipmentName name of the CU equipment with the parameter
	 * @param pDeviceName name of the CU devicewith the parameter
	 * @param pFirstParameterName the name of the first parameter value to check
	 * @param pSecondParameterName the name of the second parameter to check
	 * @param pRelativeThreshold the threshold in terms of the relative differences
	 */
	private void checkRelativeDifference(SafetyParameterCheckerResult pResult, String pCuName, String pEquipmentName, String pDeviceName,
			String pFirstParameterName, String pSecondParameterName, double pRelativeThreshold) {
		CuParameter firstParameter = mTcuParameterDAO.getCuParameter(pCuName, pEquipmentName, pDeviceName, pFirstParameterName);
		CuParameter secondParamter = mTcuParameterDAO.getCuParameter(pCuName, pEquipmentName, pDeviceName, pSecondParameterName);

		// The difference is only computed when both parameters exist and each holds exactly one
		// value; every other case falls to the reporting branch below.
		if (firstParameter != null && secondParamter != null && firstParameter.getValues().length == 1 && secondParamter.getValues().length == 1) {
			// The placeholders are never compared, since any parse failure returns before the
			// difference check.
			double firstValue = Double.NEGATIVE_INFINITY;
			double secondValue = Double.NEGATIVE_INFINITY;

			boolean atLeastOneNan = false;

			try {
				firstValue = Double.valueOf(firstParameter.getValues()[0]);
			} catch (NumberFormatException e) {
				atLeastOneNan = true;
				pResult.addViolation(GROUP, "bms.violation.tcu.nan", pEquipmentName, pDeviceName, pFirstParameterName, firstParameter.getValues()[0]);
			}
			try {
				secondValue = Double.valueOf(secondParamter.getValues()[0]);
			} catch (NumberFormatException e) {
				atLeastOneNan = true;
				pResult.addViolation(GROUP, "bms.violation.tcu.nan", pEquipmentName, pDeviceName, pSecondParameterName, secondParamter.getValues()[0]);
			}
			if (atLeastOneNan) {
				return;
			}

			// Check the difference between the two meassurements
			double absoluteThreshold = (firstValue + secondValue) / 2.0 * pRelativeThreshold;
			// This is one-sided: a second value larger than the first never reports. With negative
			// sums the threshold turns negative, so even a small positive difference reports.
			if (firstValue - secondValue > absoluteThreshold) {
				pResult.addViolation(GROUP, "bms.violation.tcu.difference", pEquipmentName, pDeviceName, pFirstParameterName, pSecondParameterName, firstValue, secondValue, absoluteThreshold);
			}
		} else {
			// Missing parameters, or multi-valued ones when both exist:
			if (firstParameter == null) {
				pResult.addViolation(GROUP, "bms.violation.tcu.notfound", pEquipmentName, pDeviceName, pFirstParameterName);
			} else if (secondParamter != null && firstParameter.getValues().length != 1) {
				pResult.addViolation(GROUP, "bms.violation.tcu.more", pEquipmentName, pDeviceName, pFirstParameterName, (Object[])firstParameter.getValues());
			}
			if (secondParamter == null) {
				pResult.addViolation(GROUP, "bms.violation.tcu.notfound", pEquipmentName, pDeviceName, pSecondParameterName);
			} else if (firstParameter != null && secondParamter.getValues().length != 1) {
				pResult.addViolation(GROUP, "bms.violation.tcu.more", pEquipmentName, pDeviceName, pSecondParameterName, (Object[])secondParamter.getValues());
			}
		}
	}
}
