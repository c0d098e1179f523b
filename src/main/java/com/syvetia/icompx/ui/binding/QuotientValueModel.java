/*
 * Exposes the quotient of two numeric value models as a read-only value that stays current. The
 * constructor checks that both subjects hold numbers, registers one shared handler on each and
 * computes the first quotient. The inner handler recomputes the quotient whenever either subject
 * fires, then fires a change from the old quotient to the new one. setValue ignores writes, so the
 * value changes only through the subjects.
 */
package com.syvetia.icompx.ui.binding;

import com.syvetia.icomp.core.util.Assert;
import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.ValueModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class QuotientValueModel extends AbstractValueModel {

	private double mValue;

	private ValueModel mNumeratorModel;

	private ValueModel mDenominatorModel;

	private PropertyChangeListener mChangeHandler = new SubjectValueChangeHandler();

	private static final long serialVersionUID = -6229598369504727935L;

	public QuotientValueModel(ValueModel pNumeratorModel, ValueModel pDenominatorModel) {
		Assert.isInstanceOf(pNumeratorModel.getValue(), Number.class,
				"The numerator value model is not numeric");
		Assert.isInstanceOf(pDenominatorModel.getValue(), Number.class,
				"The denominator value model is not numeric");
		
		mNumeratorModel = pNumeratorModel;
		mDenominatorModel = pDenominatorModel;
		mNumeratorModel.addValueChangeListener(mChangeHandler);
		mDenominatorModel.addValueChangeListener(mChangeHandler);
		mValue = getQuotient(((Number) mNumeratorModel.getValue()).doubleValue(), 
				((Number) mDenominatorModel.getValue()).doubleValue());
	}

	@Override
	public Object getValue() {
		return mValue;
	}

	@Override
	public void setValue(Object pObject) {
	}

	/**
	 * Returns 0 instead of dividing when the denominator is zero, so 5 over 0 yields 0 rather than
	 * infinity or NaN, while 6 over 4 yields 1.5.
	 */
	private double getQuotient(double pNumerator, double pDenominator) {
		if (pDenominator == 0)
			return 0;
		return pNumerator / pDenominator;
	}
	
	private final class SubjectValueChangeHandler implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getSource() == mNumeratorModel) {
				// The old mValue is read as the first argument before the assignment in the second
				// argument runs, so listeners receive the previous and the new quotient. The
				// changed side is taken from the event's new value.
				fireValueChange(mValue, mValue = getQuotient(((Number) evt.getNewValue()).doubleValue(), 
						((Number) mDenominatorModel.getValue()).doubleValue()));
			} else if (evt.getSource() == mDenominatorModel) {
				fireValueChange(mValue, mValue = getQuotient(((Number) mNumeratorModel.getValue()).doubleValue(), 
						((Number) evt.getNewValue()).doubleValue()));
			}
		}
	}
}
