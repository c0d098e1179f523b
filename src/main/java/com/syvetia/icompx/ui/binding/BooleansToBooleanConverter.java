/*
 * Combines several Boolean value models into one: with mTrueIfAny it is the OR of their values,
 * otherwise the AND. A shared listener on every model recomputes the result on each change, and
 * release detaches it.
 */
package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.ValueModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class BooleansToBooleanConverter extends AbstractValueModel {

    private static final long serialVersionUID = 1L;

    private Object mValue;
    private final boolean mTrueIfAny;
    private final ValueModel[] mModels;

    private final PropertyChangeListener mSubjectListener;

    public BooleansToBooleanConverter(boolean pTrueIfAny, ValueModel... pModels) {
        mValue = Boolean.FALSE;
        mTrueIfAny = pTrueIfAny;
        // The array is cloned so later changes to the caller's array do not alter which models are
        // read.
        mModels = pModels.clone();
        mSubjectListener = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent pEvt) {
                checkValue();
            }
        };
        for (ValueModel m : mModels) {
            m.addValueChangeListener(mSubjectListener);
        }
        checkValue();
    }

    private boolean isOneTrue() {
        boolean oneTrue = false;
        for (ValueModel m : mModels) {
            // Every model is read without short-circuit; a null or non-Boolean value throws when
            // cast or unboxed.
            oneTrue |= (Boolean)m.getValue();
        }
        return oneTrue;
    }

    private boolean isAllTrue() {
        // With no models, AND starts and stays true while OR stays false.
        boolean allTrue = true;
        for (ValueModel m : mModels) {
            allTrue &= (Boolean)m.getValue();
        }
        return allTrue;

    }

    public void checkValue() {
        setValue(mTrueIfAny ? isOneTrue() : isAllTrue());
    }

    public void release() {
        for (ValueModel m : mModels) {
            m.removeValueChangeListener(mSubjectListener);
        }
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
