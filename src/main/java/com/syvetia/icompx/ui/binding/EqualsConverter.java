package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

/**
 * Yields a Boolean telling whether the subject equals any, or all, of the given values; null is
 * always false.
 */
public class EqualsConverter extends AbstractConverter {
    public EqualsConverter(ValueModel pRawValueModel, Object pValue) {
        this(true, pRawValueModel, pValue);
    }

    public EqualsConverter(boolean pTrueIfAny, ValueModel pRawValueModel, Object... pValues) {
        super(pRawValueModel);

        mTrueIfAny = pTrueIfAny;
        mValues = pValues;
    }

    // Extending AbstractValueModel *****************************************

    /**
     * Converts the subject value to a boolean telling whether it equals any
     * (or all) of the configured values.
     *
     * @return the converted subject value for user interface
     */
    @Override
    public Object convertFromSubject(Object pSubject) {
        if (pSubject != null) {
            // With no configured values, any-mode gives false and all-mode gives true.
            return (mTrueIfAny) ? firstMatch(pSubject) : allSubjectMatch(pSubject);
        } else {
            return false;
        }
    }

    @Override
    public void setValue(Object pNewValue) {
        // nothing to set
    }

    // Helper Code **********************************************************

    private boolean firstMatch(Object pSubject) {
        boolean res = false;
        for (Object value : mValues) {
            // Checks every value without stopping early; the result equals an early exit.
            res |= pSubject.equals(value);
        }
        return res;
    }

    private boolean allSubjectMatch(Object pSubject) {
        boolean res = true;

        for (Object value : mValues) {
            res &= pSubject.equals(value);
        }

        return res;
    }

    private static final long serialVersionUID = -4162234261299436486L;

    private final boolean mTrueIfAny;
    private final Object[] mValues;
}
