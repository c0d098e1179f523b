package com.syvetia.icomp.io2;

import com.syvetia.icomp.core.property.PropertyDefinition;

/**
 * An abstract implementation of the IoValueConverter interface.
 * Provides the gettters for the valueType and the registerCount that are
 * always the same. Only the conversion it self is left to derived classes.
 */
public abstract class AbstractIoValueConverter implements IoValueConverter {


    /**
     * Creates a new abstract value converter that handles the given
     * valueType and registerCount.
     * @param pRegisterCount The number of registers.
     * @param pValueType The type of the value.
     */
    protected AbstractIoValueConverter(int pRegisterCount, PropertyDefinition.Type pValueType) {

        // The count and type are fixed at construction; subclasses only supply the conversion.
        mRegisterCount = pRegisterCount;
        mValueType = pValueType;
    }

    /**
     * @see com.syvetia.icomp.io2.IoValueConverter#getRegisterCount()
     */
    @Override
    public int getRegisterCount() {

        // The number of 16-bit registers one value occupies.
        return mRegisterCount;
    }

    /**
     * @see com.syvetia.icomp.io2.IoValueConverter#getValueType()
     */
    @Override
    public PropertyDefinition.Type getValueType() {

        // The property type produced by convertFrom and expected by convertTo.
        return mValueType;
    }


    /**
     * How many shorts are required.
     */
    private final int mRegisterCount;
    /**
     * The java type of the value.
     */
    private final PropertyDefinition.Type mValueType;
}
