/*
 * Presents a double from the subject wrapped into a range centred on zero, from minus to plus the
 * maximum; writes pass through to the subject unchanged.
 */
package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

public class DoubleToZeroCenteredValueConverter extends AbstractConverter
{

    public DoubleToZeroCenteredValueConverter(ValueModel pDoubleModel,
                                              double pWrapMaximum)
    {
        super(pDoubleModel);
        mWrapMaximum = pWrapMaximum;
    }

    /**
     * Wraps into the range from zero to twice the maximum first, then moves the upper half down.
     * With maximum 180, 190 becomes -170, while -180 becomes 180, so the upper bound is kept and
     * the lower one is excluded.
     */
    public static double toZeroCenteredValue(double pValue, double pMaximinun)
    {
        double res = DoubleToPositiveValueConverter.toPositiveValue(pValue, pMaximinun * 2.0);

        if (res <= pMaximinun)
        {
            return res;
        }
        else
        {
            return res - pMaximinun * 2.0;
        }
    }

    @Override
    public Object convertFromSubject(Object pSubjectValue)
    {
        double theValue = (Double)pSubjectValue;

        return toZeroCenteredValue(theValue, mWrapMaximum);
    }

    @Override
    public void setValue(Object pNewValue)
    {
        subject.setValue(pNewValue);

    }

    private static final long serialVersionUID = 1L;

    private final double mWrapMaximum;
}
