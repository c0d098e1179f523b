package com.syvetia.icomp.io2;

import com.syvetia.icomp.core.property.PropertyDefinition.Type;

/**
 * Use this converter to transform analog signals to typed property values.
 *
 */
public interface IoValueConverter {
    /**
     * Number of 16-bit registers one value takes.
     */
    public int getRegisterCount();

    public Type getValueType();

    public Object convertFrom(short[] pValue, int pOffset);

    public short[] convertTo(Object pValue);
}
