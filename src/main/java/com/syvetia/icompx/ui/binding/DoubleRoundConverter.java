package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

/**
 * Rounds a Double for display; negative digit counts pass the value through unchanged.
 */
public class DoubleRoundConverter extends AbstractConverter
{

    // Instance Creation ****************************************************

    public DoubleRoundConverter(ValueModel pDoubleModel, int pFpDigits)
    {
        super(pDoubleModel);

        mFpDigits = pFpDigits;
        mFpDigitsMultiplier = (mFpDigits > 0) ? Math.pow(DECIMAL, mFpDigits) : 1.0;

    }


    // Extending AbstractConverter ******************************************

    /**
     * Returns the double rounded to the configured number of fraction digits.
     * Invoked if the value holder's value changes.
     */
    public Object convertFromSubject(Object pSubjectValue)
    {
        double d = ((Double)pSubjectValue);

        // round to desired number of digits if fp digits > 0 defined
        if (mFpDigits > 0)
        {
            d = (Math.round(d * mFpDigitsMultiplier) / mFpDigitsMultiplier);
        }
        else if (mFpDigits == 0)
        {
            // Math.round returns a long, widened back to double, e.g. 2.5 becomes 3.0.
            d = Math.round(d);
        }

        return d;

    }

    @Override
    public void setValue(Object pNewValue)
    {
        // Written through unchanged, without rounding.
        subject.setValue(pNewValue);

    }

    private static final long serialVersionUID = 1L;

    private final int mFpDigits;
    private final double mFpDigitsMultiplier;

    private static final double DECIMAL = 10.0;
}
