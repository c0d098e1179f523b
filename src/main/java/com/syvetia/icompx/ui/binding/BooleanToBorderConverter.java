/*
 * Read-only converter that maps a Boolean subject to one of three borders: true and false pick
 * their borders, while null or any non-Boolean value gives the null border.
 */
package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import javax.swing.border.Border;

public class BooleanToBorderConverter extends AbstractConverter {

    private static final long serialVersionUID = 1L;

    private final Border mTrueBorder;
    private final Border mFalseBorder;
    private final Border mNullBorder;

    /**
     * Arguments come in the order null, true, false.
     */
    public BooleanToBorderConverter(final ValueModel pRawValueModel, Border pNullBorder, Border pTrueBorder,
            Border pFalseBorder) {
        super(pRawValueModel);
        mNullBorder = pNullBorder;
        mTrueBorder = pTrueBorder;
        mFalseBorder = pFalseBorder;
    }

    @Override
    public Object convertFromSubject(Object pSubject) {
        if (pSubject instanceof Boolean) {
            return (Boolean)pSubject ? mTrueBorder : mFalseBorder;
        }
        return mNullBorder;
    }

    /**
     * Writes are refused, so the view cannot push a border back into the subject.
     */
    @Override
    public void setValue(Object pNewValue) {
        throw new UnsupportedOperationException();
    }

}
