package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

public class AdditionConverter extends AbstractConverter {

    private static final long serialVersionUID = 3423208784555661083L;

    private Object mValueToAdd;

    /**
     * A null pValueToAdd makes the converter pass the subject value through unchanged.
     */
    public AdditionConverter(ValueModel pSubject, Object pValueToAdd) {
        super(pSubject);
        mValueToAdd = pValueToAdd;
    }

    @Override
    public void setValue(Object pNewValue) {
        // NOP
    }

    /**
     * This performs the following rules:
     *   - if at least one is a double, the addition is done with doubles
     *   - otherwise, if at least one is a float, the addition is done with floats
     *   - otherwise, if at least one is a long, the addition is done with longs
     *   - otherwise, if at least one is an integer, the addition is done with integers
     *   - otherwise, if at least one is a short, the addition is done with shorts
     */
    private Number performAddition(Number pSubjectNumber, Number pValueToAdd) {
        // Checks run from widest type to narrowest, so mixing Integer 2 with Double 0.5 gives
        // Double 2.5. Byte with Byte, or BigDecimal, matches none of them and throws.
        if (pSubjectNumber instanceof Double || pValueToAdd instanceof Double) {
            return pSubjectNumber.doubleValue() + pValueToAdd.doubleValue();
        }
        else if (pSubjectNumber instanceof Float || pValueToAdd instanceof Float) {
            return pSubjectNumber.floatValue() + pValueToAdd.floatValue();
        }
        else if (pSubjectNumber instanceof Long || pValueToAdd instanceof Long) {
            // Long and int additions wrap on overflow; Integer.MAX_VALUE + 1 gives
            // Integer.MIN_VALUE.
            return pSubjectNumber.longValue() + pValueToAdd.longValue();
        }
        else if (pSubjectNumber instanceof Integer || pValueToAdd instanceof Integer) {
            return pSubjectNumber.intValue() + pValueToAdd.intValue();
        }
        else if (pSubjectNumber instanceof Short || pValueToAdd instanceof Short) {
            // Short operands promote to int, so the result is boxed as Integer, not Short: Short 3
            // + Short 4 gives Integer 7.
            return pSubjectNumber.shortValue() + pValueToAdd.shortValue();
        }
        throw new IllegalArgumentException("Invalid numbers: subject=" + pSubjectNumber +
                " (" + pSubjectNumber.getClass() + ") - valueToAdd=" + pValueToAdd +
                " (" + pValueToAdd.getClass() + ")");
    }

    @Override
    public Object convertFromSubject(Object pSubjectValue) {
        // A null subject value stays null, whatever the value to add.
        if (pSubjectValue == null) {
            return null;
        }
        else if (mValueToAdd == null) {
            return pSubjectValue;
        }
        else if (pSubjectValue instanceof Number && mValueToAdd instanceof Number) {
            return performAddition((Number)pSubjectValue, (Number)mValueToAdd);
        }
        else if (pSubjectValue instanceof String) {
            // String concatenation: "abc" with value 5 gives "abc5". A Number subject with a
            // non-Number value to add falls through to the exception.
            return (String)pSubjectValue + mValueToAdd;
        }
        else {
            throw new IllegalStateException("Invalid objects: subject=" + pSubjectValue +
                    " (" + pSubjectValue.getClass() + ") - valueToAdd=" + mValueToAdd +
                    " (" + mValueToAdd.getClass() + ")");
        }
    }

}
