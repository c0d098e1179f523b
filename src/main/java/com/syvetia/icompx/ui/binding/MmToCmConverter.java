/*
 * Shows a millimetre number as centimetres and converts entered centimetres back to millimetres,
 * using the factor of ten.
 */
package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

public class MmToCmConverter extends AbstractConverter
{
    public MmToCmConverter(ValueModel pRawValueModel)
    {
        super(pRawValueModel);
    }

    @Override
    public Object convertFromSubject(Object pSubject)
    {
        return ((Number) pSubject).doubleValue() / FACTOR;
    }

    /**
     * Writing 3 stores 30.0 as a Double in the subject, and a subject value of 25 reads back as
     * 2.5.
     */
    @Override
    public void setValue(Object pNewValue)
    {
        subject.setValue(((Number) pNewValue).doubleValue() * FACTOR);
    }

    private static final long serialVersionUID = 1L;

    public static final double FACTOR = 10.0;
}
