package com.syvetia.icompx.core.checks;

import com.syvetia.icomp.core.checks.CheckResult;
import com.syvetia.icomp.core.util.Assert;

/**
 * An internal check on a (dynamic) numerical property that issues either a warning or an error when said property exceeds certain
 * thresholds.
 *
 */
public class RangePropertyInternalCheck extends AbstractValueInternalCheck {

	/**
	 * Error index in threshold table for minimum threshold.
	 */
	public static final int THRESHOLD_MIN_ERROR_INDEX = 0;

	/**
	 * Warning index in threshold table for minimum threshold.
	 */
	public static final int THRESHOLD_MIN_WARNING_INDEX = 1;

	/**
	 * Warning index in threshold table for maximum threshold.
	 */
	public static final int THRESHOLD_MAX_WARNING_INDEX = 2;

	/**
	 * Error index in threshold table for maximum threshold.
	 */
	public static final int THRESHOLD_MAX_ERROR_INDEX = 3;

	/**
	 * The low threshold under which a warning is to be issued.
	 */
	private double mMinimumWarning;
	/**
	 * The high threshold above which a warning is to be issued.
	 */
	private double mMaximumWarning;
	/**
	 * The low threshold under which an error is to be issued. When unsure about the value of the warning thresholds to use, simply set the
	 * error thresholds to the absolute limits of the monitored variable.
	 */
	private double mMinimumError;
	/**
	 * The high threshold above which an error is to be issued.
	 */
	private double mMaximumError;

	/**
	 * Creates a new range internal check.
	 *
	 * @param pPropertyName Property to check.
	 */
	public RangePropertyInternalCheck(String pPropertyName) {
		setListenedProperties(setOf(pPropertyName));
	}

	/**
	 * Sets the low and high thresholds. For any value under the lowest threshold, an error is issued ; for any value within range [lowest
	 * threshold, low middle threshold], a warning is issued. The same applies for range [high middle threshold, highest threshold].
	 *
	 * @param pThresholds array of thresholds. See Thresholds indexes.
	 */
	public void setThresholdLimits(double[] pThresholds) {
		// The array must hold at least four values, ordered as the index constants define.
		setThresholds(pThresholds[THRESHOLD_MIN_ERROR_INDEX], pThresholds[THRESHOLD_MIN_WARNING_INDEX], pThresholds[THRESHOLD_MAX_WARNING_INDEX],
				pThresholds[THRESHOLD_MAX_ERROR_INDEX]);
	}

	/**
	 * Sets the low and high thresholds. For any value under pMinError, an error is issued ; for any value within range [pMinError, pMinWarning],
	 * a warning is issued. The same applies for range [pMaxWarning, pMaxError].
	 *
	 * @param pMinError Minimum error threshold.
	 * @param pMinWarning Minimum warning threshold.
	 * @param pMaxWarning Maximum warning threshold.
	 * @param pMaxError Maximum error threshold.
	 */
	public void setThresholds(double pMinError, double pMinWarning, double pMaxWarning, double pMaxError) {
		// Equal error and warning limits are allowed, which removes that warning band.
		Assert.isTrue(pMinError <= pMinWarning && pMaxError >= pMaxWarning, "Warning thresholds must be within error thresholds.");
		// Strict inequality keeps a nonempty OK range between the warning limits.
		Assert.isTrue(pMinWarning < pMaxWarning, "Minimum warning threshold must be lower than maximum.");
		mMinimumError = pMinError;
		mMinimumWarning = pMinWarning;
		mMaximumWarning = pMaxWarning;
		mMaximumError = pMaxError;
	}

	@Override
	protected void update(String pPropertyName, Object pValue) {
		// The value must be a Number; null or another type throws here.
		final double value = ((Number) pValue).doubleValue();
		// Error limits are tested first, so a value outside them is never reported as only a
		// warning. With limits 0, 10, 90, 100: 95 warns, 101 errors.
		if (value < mMinimumError || value > mMaximumError) {
			setResult(CheckResult.ERROR);
		} else if (value < mMinimumWarning || value > mMaximumWarning) {
			setResult(CheckResult.WARNING);
		} else {
			setResult(CheckResult.OK);
		}
	}
}
