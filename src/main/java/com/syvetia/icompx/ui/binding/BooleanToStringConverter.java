/*
 * Read-only converter that turns a Boolean subject into one of three strings: one for true, one
 * for false, and one for null or any non-Boolean value.
 */
package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

public class BooleanToStringConverter extends AbstractConverter {

    private static final long serialVersionUID = 1L;

    private final String mTrueString;
    private final String mFalseString;
    private final String mNullString;

    /**
     * Arguments come in the order null, true, false.
     */
    public BooleanToStringConverter(final ValueModel pRawValueModel, String pNullString, String pTrueString,
            String pFalseString) {
        super(pRawValueModel);
        mNullString = pNullString;
        mTrueString = pTrueString;
        mFalseString = pFalseString;
    }

    @Override
    public Object convertFromSubject(Object pSubject) {
        if (pSubject instanceof Boolean) {
            return (Boolean)pSubject ? mTrueString : mFalseString;
        }
        return mNullString;
    }

    /**
     * Writing back is refused.
     */
    @Override
    public void setValue(Object pNewValue) {
        throw new UnsupportedOperationException();
    }

}
