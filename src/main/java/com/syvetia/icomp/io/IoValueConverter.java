package com.syvetia.icomp.io;

import com.syvetia.icomp.core.property.PropertyDefinition;

/**
 * An interface for value convertion from/to physical plc inputs/outputs.
 */
public interface IoValueConverter {

    /**
     * Returns the number of required registers to be converted.
     *
     * @return The number of required registers to be converted.
     */
    int getRegisterCount();

    /**
     * Returns the type of the converted values.
     *
     * @return The value type.
     */
    PropertyDefinition.Type getValueType();

    /**
     * Converts {@link #getRegisterCount()} values from a short array into an value object.
     *
     * @param pRegisters
     *            The register array.
     * @param pOffset
     *            The first index of values.
     * @return The value object.
     */
    Object convertFrom(short[] pRegisters, int pOffset);

    /**
     * Converts an value object into a short array.
     *
     * @param pObject
     *            The value object.
     * @return The short array.
     */
    short[] convertTo(Object pObject);
}
