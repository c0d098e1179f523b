/*
 * Holds the difference new minus old of two observed value models, recomputed whenever either
 * source fires a value change; release detaches it from both sources.
 */
package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.ValueModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class DoubleDeltaConverter extends AbstractValueModel
{
    public DoubleDeltaConverter(ValueModel pOldModel, ValueModel pNewModel)
    {
        mOldModel = pOldModel;
        mNewModel = pNewModel;

        mSubjectListener = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent pEvt)
            {
                checkValue();
            }
        };
        mOldModel.addValueChangeListener(mSubjectListener);
        mNewModel.addValueChangeListener(mSubjectListener);

        // Computes the initial difference so getValue is correct before any change arrives.
        checkValue();
    }

    public void checkValue()
    {
        Object aOldValue = mOldModel.getValue();
        Object aNewValue = mNewModel.getValue();

        // Both values must be Double. For example, old 2.5 and new 4.0 give 1.5, while a null or
        // non-Double side gives null.
        if (aOldValue instanceof Double && aNewValue instanceof Double)
        {
            setValue(((Double)aNewValue) - ((Double)aOldValue));
        }
        else
        {
            setValue(null);
        }
    }

    /**
     * Removes the shared listener from both sources; until then they keep a reference to it and
     * keep triggering recomputation.
     */
    public void release()
    {
        mOldModel.removeValueChangeListener(mSubjectListener);
        mNewModel.removeValueChangeListener(mSubjectListener);
    }

    /**
     * Returns the updated value.
     */
    @Override
    public Object getValue()
    {
        return mValue;
    }

    /**
     * Stores the given value and fires a value change.
     */
    @Override
    public void setValue(Object pNewValue)
    {
        Object aOldValue = mValue;
        mValue = pNewValue;

        // Listeners get the old and new value. A direct setValue call replaces the delta until the
        // next source change recomputes it.
        fireValueChange(aOldValue, pNewValue);
    }

    private static final long serialVersionUID = 1L;

    private Object mValue = null;
    private final ValueModel mOldModel;
    private final ValueModel mNewModel;
    private final PropertyChangeListener mSubjectListener;
}
