/*
 * Read-only converter that maps a Boolean subject to a color: true and false choose their colors,
 * and null or any non-Boolean value falls back to the null color.
 */
package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import java.awt.Color;

public class BooleanToColorConverter extends AbstractConverter {

    private static final long serialVersionUID = 1L;

    private final Color mTrueColor;
    private final Color mFalseColor;
    private final Color mNullColor;

    /**
     * Arguments come in the order null, true, false.
     */
    public BooleanToColorConverter(final ValueModel pRawValueModel, Color pNullColor, Color pTrueColor,
            Color pFalseColor) {
        super(pRawValueModel);
        mNullColor = pNullColor;
        mTrueColor = pTrueColor;
        mFalseColor = pFalseColor;
    }

    @Override
    public Object convertFromSubject(Object pSubject) {
        if (pSubject instanceof Boolean) {
            return (Boolean)pSubject ? mTrueColor : mFalseColor;
        }
        return mNullColor;
    }

    /**
     * Any write throws, so this converter only feeds the view.
     */
    @Override
    public void setValue(Object pNewValue) {
        throw new UnsupportedOperationException();
    }

}
