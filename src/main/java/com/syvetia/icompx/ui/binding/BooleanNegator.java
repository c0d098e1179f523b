package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

/**
 * Converts Boolean values. This converter provides conversion from
 * Booleans to their negated Boolean value.
 *
 */
public class BooleanNegator extends AbstractConverter {

    private static final long serialVersionUID = 2683093507340018857L;

    /**
     * Constructs a BooleanNegator on the given subject ValueModel.
     *
     * @param booleanSubject  the subject (underlying ValueModel)
     */
    public BooleanNegator(ValueModel booleanSubject) {
        super(booleanSubject);
    }

    // Custom conversion *******************************************************

    /**
     * Converts the given value from the subject type to the view type.
     *
     * @param subjectValue   the subject value
     * @return the converted, now view-typed value
     */
    @Override
    public Object convertFromSubject(Object subjectValue) {
        return negate(subjectValue);
    }

    /**
     * Converts the given value from the view type to the subject type.
     *
     * @param newValue  the new value in view type
     */
    @Override
    public void setValue(Object newValue) {
        // Writing negates back into the subject: setting TRUE stores FALSE.
        subject.setValue(negate(newValue));
    }

    private Boolean negate(Object value) {
        // Null maps to null in both directions.
        if(value == null) {
            return null;
        }
        else if(Boolean.TRUE.equals(value)) {
            return Boolean.FALSE;
        }
        else if(Boolean.FALSE.equals(value)) {
            return Boolean.TRUE;
        }
        else {
            // Any non-Boolean value throws, whether it is read or written.
            throw new ClassCastException("The value must be a Boolean.");
        }
    }

}
