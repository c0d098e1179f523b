/*
 * Presents a double from the subject wrapped into the range from zero up to a maximum; writes pass
 * through to the subject unchanged.
 */
package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

public class DoubleToPositiveValueConverter extends AbstractConverter
{
    public DoubleToPositiveValueConverter(ValueModel pDoubleModel,
                                          double pWrapMaximum)
    {
        super(pDoubleModel);

        mWrapMaximum = pWrapMaximum;
    }

    /**
     * Java's % keeps the sign of the dividend, so a negative remainder is shifted up by the
     * maximum. With maximum 360, -30 becomes 330 and 370 becomes 10.
     */
    public static double toPositiveValue(double pValue, double pMaximun)
    {
        double mod = pValue % pMaximun;
        return (mod >= 0) ? mod : pMaximun + mod;
    }


    @Override
    public Object convertFromSubject(Object pSubjectValue)
    {
        double theValue = (Double)pSubjectValue;

        return toPositiveValue(theValue, mWrapMaximum);
    }

    @Override
    public void setValue(Object pNewValue)
    {
        subject.setValue(pNewValue);

    }

    private static final long serialVersionUID = 1L;

    private final double mWrapMaximum;
}
