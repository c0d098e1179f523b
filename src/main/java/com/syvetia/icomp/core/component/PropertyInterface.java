package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.property.PropertyDefinition;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Internal interface to help initialize the components.
 * 
 */
public interface PropertyInterface {

    // ========================================================================
    // Methods

    /**
     * @return The name of the property.
     */
    public String getName();

    /**
     * @return The definition of the property.
     */
    public PropertyDefinition getDefinition();

    /**
     * @return The parameter interface for the getter.
     */
    public ParameterInterface getGetterValueInterface();

    /**
     * @return The parameter interface for the setter.
     */
    public ParameterInterface getSetterValueInterface();

    /**
     * @return The bean field.
     */
    public Field getField();

    /**
     * @return The getter, {@code null} if none.
     */
    public Method getGetter();

    /**
     * @return The indexed getter, {@code null} if none.
     */
    public Method getIndexedGetter();

    /**
     * @return The setter, {@code null} if none.
     */
    public Method getSetter();
}
