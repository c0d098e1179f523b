package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

/**
 * Converter for enums to the name of the coresponding enum value
 */
public class EnumConverter<E extends Enum<E>>
        extends AbstractConverter {
    /**
     * The subject must hold constants of pEnumClass; text is the constant name.
     */
    public EnumConverter(ValueModel pRawValueModel, Class<E> pEnumClass) {
        super(pRawValueModel);

        mEnumClass = pEnumClass;
    }

    // Extending AbstractValueModel *****************************************

    /**
     * Converts the subject enum value to its name for the user interface.
     *
     * @return the converted subject value for user interface
     */
    @Override
    public Object convertFromSubject(Object pSubject) {
        // Throws ClassCastException on non-enum values and NullPointerException on null.
        return ((Enum) pSubject).name();
    }

    @Override
    public void setValue(Object pNewValue) {
        // Names must match exactly, otherwise Enum.valueOf throws IllegalArgumentException.
        subject.setValue(Enum.valueOf(mEnumClass, (String) pNewValue));
    }

    private static final long serialVersionUID = 1L;

    private Class<E> mEnumClass;
}
