package com.syvetia.icompx.core.checks;

import com.syvetia.icomp.core.checks.CheckResult;
import com.syvetia.icomp.core.util.Assert;

/**
 * An internal check on a (dynamic) boolean valued property. 
 */
public class BooleanPropertyInternalCheck extends AbstractValueInternalCheck {

	/**
	 * The result issued to indicate that the boolean property's value is true. By default, this is OK.
	 */
	private CheckResult mTrueResult;

	/**
	 * The result issued to indicate that the boolean property's value is false. By default, this is ERROR.
	 */
	private CheckResult mFalseResult;

	/**
	 * Creates a new property internal check.
	 * @param pPropertyName Property to check.
	 */
	public BooleanPropertyInternalCheck(String pPropertyName) {
		// The listener is set up in the super constructor call chain before the results below are
		// assigned; the check is inactive then, so no update runs with null results.
		setListenedProperties(setOf(pPropertyName));
		mTrueResult = CheckResult.OK;
		mFalseResult = CheckResult.ERROR;
	}

	/**
	 * Sets the result to be issued when the property holds the value true. By default, this is OK.
	 * @param pTrueResult result
	 */
	public void setTrueResult(CheckResult pTrueResult) {
		Assert.notNull(pTrueResult, "The true value result may not be null.");
		mTrueResult = pTrueResult;
	}

	/**
	 * Sets the result to be issued when the property holds the value false. By default, this is ERROR.
	 * @param pFalseResult result
	 */
	public void setFalseResult(CheckResult pFalseResult) {
		Assert.notNull(pFalseResult, "The false value result may not be null.");
		mFalseResult = pFalseResult;
	}

	@Override
	protected void update(String pPropertyName, Object pValue) {
		// Anything that is not Boolean.TRUE, including null or a non-boolean value, yields the
		// false result.
		setResult(Boolean.TRUE.equals(pValue) ? mTrueResult : mFalseResult);
	}
}
