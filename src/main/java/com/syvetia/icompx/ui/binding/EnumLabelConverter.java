package com.syvetia.icompx.ui.binding;

import com.syvetia.icomp.core.util.Assert;
import com.jgoodies.binding.value.ValueModel;

/**
 * Converter from a enum value to a label from a list
 */
public class EnumLabelConverter<E extends Enum<E>>
        extends EnumConverter<E> {
    /**
     * Labels are matched to constants by declaration order, so one label per constant is required.
     */
    public EnumLabelConverter(ValueModel pRawValueModel, Class<E> pEnumClass, String... pEnumLabels) {
        super(pRawValueModel, pEnumClass);

        Assert.areEqual(
                pEnumClass.getEnumConstants().length,
                pEnumLabels.length,
                "The number of labels should correspond to the number of enum values");

        mEnumLabels = pEnumLabels;
    }

    // Extending AbstractValueModel *****************************************

    /**
     * Converts the subject enum value to the label at its ordinal.
     *
     * @return the converted subject value for user interface
     */
    @Override
    public Object convertFromSubject(Object pSubject) {
        // Index is the ordinal, so reordering the enum constants changes which label appears.
        return mEnumLabels[((Enum) pSubject).ordinal()];
    }

    @Override
    public void setValue(Object pNewValue) {
    }

    private final String[] mEnumLabels;

    private static final long serialVersionUID = 647137120316543705L;
}
