package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Formats a Double as text with a fixed number of fraction digits, optional wrap into [0, max) and
 * a U+2212 minus sign.
 */
public class DoubleFixedPointConverter extends AbstractConverter
{
    // Instance Creation ****************************************************

    public DoubleFixedPointConverter(ValueModel pDoubleModel,
                         int pFpDigits,
                         boolean pAlwaysPositive,
                         double pWrapMaximum)
    {
        super(pDoubleModel);

        mFpDigits = pFpDigits;
        mWrapMaximum = pWrapMaximum;
        mAlwaysPositive = pAlwaysPositive;
        // With 2 digits the multiplier is 100; zero or negative digits give 1, so no rounding step
        // is applied.
        mFpDigitsMultiplier = (mFpDigits > 0) ? Math.pow(DECIMAL, mFpDigits) : 1.0;

        DecimalFormatSymbols theSymbols = new DecimalFormatSymbols();
        theSymbols.setDecimalSeparator('.');
        theSymbols.setMinusSign(MINUS_SIGN);

        mFormat = new DecimalFormat("0", theSymbols);
        mFormat.setMaximumFractionDigits(pFpDigits);
        mFormat.setMinimumFractionDigits(pFpDigits);
        mFormat.setNegativePrefix(Character.toString(MINUS_SIGN));
        // Signed mode shows "+" on positive values so sign is always visible.
        if(!pAlwaysPositive)
            mFormat.setPositivePrefix("+");

        mZeroFormat = new DecimalFormat("0", theSymbols);
        mZeroFormat.setMaximumFractionDigits(pFpDigits);
        mZeroFormat.setMinimumFractionDigits(pFpDigits);
        // Used for values that round to zero, so no "-0.00" or "+0.00" is shown.
        mZeroFormat.setNegativePrefix("");
        mZeroFormat.setPositivePrefix("");

        mLastValue = "";
    }


    // Extending AbstractConverter ******************************************

    /**
     * Returns the formated double: Fixed Point with wrap option
     * Invoked if the value holder's value changes.
     */
    public Object convertFromSubject(Object pSubjectValue)
    {
        double d = ((Double)pSubjectValue);

        // round to desired number of digits if fp digits > 0 defined
        if (mFpDigits > 0)
        {
            // Rounds half up at the digit count, e.g. 1.235 with 2 digits becomes 124 / 100 =
            // 1.24.
            d = (Math.round(d * mFpDigitsMultiplier) / mFpDigitsMultiplier);
        }

        if(mWrapMaximum > 0)
        {
            // Java % keeps the dividend's sign, so -30 % 360 is -30; adding the maximum yields
            // 330.
            d = d % mWrapMaximum;
            if (d < 0 && mAlwaysPositive)
            {
                d += mWrapMaximum;
            }
        }

        // Checks the value at display precision: -0.004 with 2 digits rounds to 0 and uses the
        // unsigned zero format.
        if (Math.abs(Math.round(d * mFpDigitsMultiplier)) > 0)
        {
            mLastValue = mFormat.format(d);
        }
        else
        {
            mLastValue = mZeroFormat.format(d);
        }
        return mLastValue;

    }

    /**
     * Parses the given stringValue to a double and invokes setValue(Object) on
     * the underlying Value Holder.
     * <br><br>
     * Swallows NumberFormatException, that is if the user is currently editing
     * the value, the input is incomplete and illegal, then we discard the value
     * presented by the user.
     *
     * @param pNewValue   numerical string
     */
    public void setValue(Object pNewValue)
    {
        // Accepts the displayed Unicode minus by mapping it back to ASCII before parsing.
        String val = ((String) pNewValue).replace(MINUS_SIGN, '-');

        try
        {
            String currentlyDisplayedValue = mLastValue;
            subject.setValue(Double.valueOf(val));

            // If last value after conversion from subject type
            // and display type are equal, then the underlying subject
            // model does not fire a change.
            // If the last value is different from the new one,
            // just to trigger a conversion and avoid ValueModelListener
            // reconnection issues the converter will fire a change of
            // its value model so that the new converter value synch
            // with the user entry.
            if (currentlyDisplayedValue.equals(mLastValue)
                    && !currentlyDisplayedValue.equals(pNewValue))
                firePropertyChange("value", null, getValue());
        }
        catch (NumberFormatException ex)
        {
            // Invalid text is dropped; firing a change makes the view redisplay the last valid
            // value.
            firePropertyChange("value", null, getValue());
        }
    }

    private static final long serialVersionUID = 1L;

    private final DecimalFormat mFormat;
    private final DecimalFormat mZeroFormat;
    private String mLastValue;
    private final int mFpDigits;
    private final double mFpDigitsMultiplier;
    private final boolean mAlwaysPositive;
    private final double mWrapMaximum;

    private static final double DECIMAL = 10.0;
    private static final char MINUS_SIGN = '\u2212';  // Unicode Minus Sign
}
