package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.property.PropertyDefinition;

/**
 * An interface for registering an argument of a method into a {@link com.syvetia.icomp.core.component.ComponentInterface}.
 */
public interface ParameterInterface {

    /**
     * Returns the value type.
     * 
     * @return The value type.
     */
    Class<?> getValueType();

    /**
     * Returns the value key
     * 
     * @return The value key.
     */
    char getValueKey();

    /**
     * Returns the value property definition type. This item is {@code null} if
     * it is not a primitive value or if no definition type has been found.
     * 
     * @return The value property definition type, or {@code null}.
     */
    PropertyDefinition.Type getPropertyType();

    /**
     * Returns {@code true} if the type of the value is a primitive.
     * 
     * @return {@code true} if the type of the value is a primitive.
     */
    boolean isPrimitive();

    /**
     * Returns {@code true} if the type of the value is an enum.
     * 
     * @return {@code true} if the type of the value is an enumeration.
     */
    boolean isValueEnum();

    /**
     * Returns the value converter. The converter is {@code null} when the value
     * type is a primitive type or a type which does not implement the
     * {@link com.syvetia.icomp.core.component.ParameterCompatible} annotation.
     * 
     * @return The converter, or {@code null} if no converter has been found..
     */
    ParameterCompatibleConverter getValueConverter();
}
