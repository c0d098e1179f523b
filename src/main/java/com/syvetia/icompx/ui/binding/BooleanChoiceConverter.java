/*
 * Picks between two value models by a third: when the choice model holds a Boolean, this model
 * takes the value of the true or false model, otherwise a fixed invalid value. A shared listener
 * on all three models recomputes on any change, so the result follows both the choice and
 * whichever model is chosen; release detaches it.
 */
package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.ValueModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class BooleanChoiceConverter extends AbstractValueModel {

    private static final long serialVersionUID = 1L;

    private Object mValue;
    private final Object mInvalidValue;
    private final ValueModel mChoiceModel;
    private final ValueModel mTrueModel;
    private final ValueModel mFalseModel;

    private final PropertyChangeListener mSubjectListener;

    public BooleanChoiceConverter(ValueModel pChoiceModel, ValueModel pTrueModel, ValueModel pFalseModel, Object pInvalidValue) {
        // Starts at the invalid value, so the first checkValue reports that as the old value.
        mValue = pInvalidValue;
        mInvalidValue = pInvalidValue;
        mChoiceModel = pChoiceModel;
        mTrueModel = pTrueModel;
        mFalseModel = pFalseModel;
        mSubjectListener = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent pEvt) {
                checkValue();
            }
        };
        mChoiceModel.addValueChangeListener(mSubjectListener);
        mTrueModel.addValueChangeListener(mSubjectListener);
        mFalseModel.addValueChangeListener(mSubjectListener);
        checkValue();
    }

    public void checkValue() {
        final Object c = mChoiceModel.getValue();
        // A null or non-Boolean choice, such as a String, yields mInvalidValue.
        setValue(c instanceof Boolean ? (((Boolean)c) ? mTrueModel.getValue() : mFalseModel.getValue()) : mInvalidValue);
    }

    /**
     * Call this to stop following the three models; until then they hold the shared listener and
     * so this converter.
     */
    public void release() {
        mChoiceModel.removeValueChangeListener(mSubjectListener);
        mTrueModel.removeValueChangeListener(mSubjectListener);
        mFalseModel.removeValueChangeListener(mSubjectListener);
    }

    @Override
    public Object getValue() {
        return mValue;
    }

    @Override
    public void setValue(Object pNewValue) {
        final Object oldValue = mValue;
        mValue = pNewValue;
        fireValueChange(oldValue, pNewValue);
    }
}
