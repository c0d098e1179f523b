/*
 * Turns a subject value into display text: a dash for null, four decimals for a Double, and
 * toString for anything else.
 */
package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

public class LabelWithBarConverter extends AbstractConverter
{
    public LabelWithBarConverter(ValueModel pRawValueModel)
    {
        super(pRawValueModel);
    }

    /**
     * String.format uses the default locale, so the decimal separator of a Double follows it.
     */
    @Override
    public Object convertFromSubject(Object pSubject)
    {
        if (pSubject == null)
            return BAR;
        else if (pSubject instanceof Double)
            return String.format("%.4f", pSubject);
        else
            return pSubject.toString();
    }

    @Override
    public void setValue(Object pNewValue)
    {
        // The converter is read-only, so any attempt to write back throws.
        throw new UnsupportedOperationException();
    }

    private static final long serialVersionUID = 1L;
    private static final String BAR = "-";
}
