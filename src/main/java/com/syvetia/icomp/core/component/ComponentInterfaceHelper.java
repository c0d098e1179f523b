package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.util.Assert;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Helper for converting all of the values represented by component interface objects. Of course, the
 * conversion is done with
 * {@link ComponentInterface#getValueConverter() the component interface's parameter value converter}.
 *
 */
public final class ComponentInterfaceHelper
{

    private ComponentInterfaceHelper()
    {}

    /**
     * Converts the given value (that is NOT yet part of a component interface) to a parameter
     * compatible value. The compatible target type is 'implied' from the class of the given object.
     * The conversion can only be done for such values, that possess a
     * {@link ParameterValueCompatible <em>parameter compatible</em> a parameter compatible}
     * converter.
     *
     * @param pValue
     *            The value to be converted.
     * @return The parameter compatible value.
     */
    public static Object convertFrom(Object pValue)
    {
        // A null value becomes an empty array rather than null, so callers always get a non-null
        // parameter value; the array form is what the non-primitive converters exchange.
        if (pValue == null)
            return new Object[0];
        // Enum constants travel by name only; convertTo turns the name back with Enum.valueOf on
        // the declared value type.
        if (pValue instanceof Enum<?>)
            return ((Enum<?>) pValue).name();
        // Values that are already parameter types pass through unchanged, without a converter
        // lookup.
        if (ComponentInterfaceMap.isPrimitiveParameterType(pValue.getClass()))
            return pValue;

        // Only reached for types that are neither null, enum nor primitive parameter types; a
        // missing converter fails the assertion with the value and its class in the message.
        ParameterCompatibleConverter pcc = ParameterCompatibleMap.converterFor(pValue);
        Assert.notNull(
            pcc,
            "Unable to convert value '%s' of class '%s' (no converter found).",
            pValue,
            pValue.getClass());
        return pcc.convertToParameterValue(pValue);
    }

    public static Object[] convertFrom(Object[] pValues)
    {
        // The result has the length of pValues; each element goes through the single-value
        // conversion, so null elements become empty arrays.
        Object[] objs = new Object[pValues.length];
        for (int i = 0; i < objs.length; i++)
        {
            objs[i] = convertFrom(pValues[i]);
        }
        return objs;
    }

    /**
     * Converts a value related to the given component interface to a parameter compatible value.
     * The conversion is currently only needed in conjunction with the reflected component type.
     *
     * @param pInterface
     *            The target paramter's component interface.
     * @param pValue
     *            The value to be converted.
     * @return A parameter compatible value.
     * @see #convertFrom(Object) {@link #convertFrom(Object)}
     * @see com.syvetia.icomp.core.component.reflect.ReflectedComponent {@link ReflectedComponent}
     */
    public static Object convertFrom(ParameterInterface pInterface, Object pValue)
    {
        // Primitive and enum parameters are handled here and never reach the interface's value
        // converter, so null is rejected for them instead of being converted.
        if (pInterface.isPrimitive())
        {
            Assert.notNull(pValue, "A primitive value may not be null.");
            return pValue;
        }
        if (pInterface.isValueEnum())
        {
            Assert.notNull(pValue, "An enumeration value may not be null.");
            // Assumes pValue is an Enum instance; any other type fails with a ClassCastException.
            return ((Enum<?>) pValue).name();
        }
        return pInterface.getValueConverter().convertToParameterValue(pValue);
    }

    /**
     * Converts a value related to the given array of component interfaces to a parameter compatible
     * array of values. The conversion is currently only needed in conjunction with the reflected
     * component type.
     * <p>
     * 
     * <pre>
     *     &lt;code&gt;
     *     return convertFrom(getArguments(), pValues);
     *     &lt;code&gt;
     * </pre>
     * 
     * @param pInterface
     *            An array of target paramter's component interface.
     * @param pValues
     *            An array of values to be converted. All values of the array have to be mappable
     *            one-on-one to the component interfaces by its index.
     * @return A parameter compatible array of values.
     * @see #convertFrom(Object[]) {@link #convertFrom(Object[])}
     * @see com.syvetia.icomp.core.component.reflect.ReflectedComponent {@link ReflectedComponent}
     */
    public static Object[] convertFrom(ParameterInterface[] pInterface, Object[] pValues)
    {
        // pInterface must have at least as many entries as pValues, or the index lookup throws
        // ArrayIndexOutOfBoundsException; extra interfaces are ignored.
        Object[] objs = new Object[pValues.length];
        for (int i = 0; i < objs.length; i++)
        {
            objs[i] = convertFrom(pInterface[i], pValues[i]);
        }
        return objs;
    }

    /**
     * Inverse of convertFrom(ParameterInterface, Object): primitives pass through, enum names are
     * resolved against the value type, and everything else is passed to the converter as an Object
     * array.
     */
    public static Object convertTo(ParameterInterface pInterface, Object pValue)
    {
        if (pInterface.isPrimitive())
        {
            Assert.notNull(pValue, "A primitive value may not be null.");
            return pValue;
        }
        if (pInterface.isValueEnum())
        {
            Assert.notNull(pValue, "An enumeration value may not be null.");
            // The value must be the constant's name as a String; an unknown name makes
            // Enum.valueOf throw IllegalArgumentException.
            return Enum.valueOf(pInterface.getValueType().asSubclass(Enum.class), (String) pValue);
        }
        // Non-primitive, non-enum parameter values must already be Object arrays, as produced by
        // convertFrom; anything else fails the cast.
        return pInterface.getValueConverter().convertFromParameter((Object[]) pValue);
    }

    /**
     * Converts a value from the parameter domain to the Java domain. The conversion is currently
     * only needed in conjunction with the reflected component type.
     *
     * @param pInterface
     *            An array of target paramter's component interface.
     * @param pValues
     *            An array of values to be converted. All values of the array have to be mappable
     *            one-on-one to the component interfaces by its index.
     * @return An array of values converted to the Java domain.
     * @see #convertFrom(ParameterInterface[], Object[]) {@link #convertFrom(ParameterInterface[], Object[])}
     * @see com.syvetia.icomp.core.component.reflect.ReflectedComponent {@link ReflectedComponent}
     */
    public static Object[] convertTo(ParameterInterface[] pInterface, Object[] pValues)
    {
        // Same length rule as the convertFrom array form: pInterface is indexed by the positions
        // of pValues.
        Object[] objs = new Object[pValues.length];
        for (int i = 0; i < objs.length; i++)
        {
            objs[i] = convertTo(pInterface[i], pValues[i]);
        }
        return objs;
    }

    public static Property<?> createProperty(PropertyInterface pInterface, Object pValue)
    {
        // An index of -1 marks a non-indexed property, the same convention used for full names and
        // change events in ComponentWithProperties.
        return createProperty(pInterface, pValue, -1);
    }

    public static Property<?> createProperty(PropertyInterface pInterface, Object pValue, int pIndex)
    {
        PropertyDefinition def = pInterface.getDefinition();
        // The value is converted through the getter's value interface before the definition builds
        // the property from it.
        return def.createProperty(convertFrom(pInterface.getGetterValueInterface(), pValue), pIndex);
    }

    /**
     * The arguments are converted from the parameter domain to Java types by the method's argument
     * interfaces before the reflective call; exceptions thrown by the method itself reach the
     * caller as InvocationTargetException.
     */
    public static void callComponentMethod(Object pComponent, MethodInterface pMethod, Object... pArguments)
        throws InvocationTargetException
    {
        Assert.notNull(pComponent, "The component may not be null.");
        Assert.notNull(pMethod, "The method may not be null.");

        try
        {
            pMethod.getMethod().invoke(pComponent, convertTo(pMethod.getArguments(), pArguments));
        }
        catch (IllegalAccessException e)
        {
            // Access failures are turned into an unchecked exception, so callers only have to
            // handle InvocationTargetException.
            throw new IllegalStateException("Illegal access?", e);
        }
    }

    private static String getterMethodName(String pPropertyName, String pPrefix)
    {
        // Capitalises the first letter and prepends the prefix, e.g. "speed" with "get" gives
        // "getSpeed"; an empty name throws StringIndexOutOfBoundsException.
        return pPrefix + Character.toUpperCase(pPropertyName.charAt(0)) + pPropertyName.substring(1);
    }

    public static Object getComponentProperty(Object pComponent, String pName)
        throws InvocationTargetException,
               NoSuchMethodException
    {
        try
        {
            Class<?> cl = pComponent.getClass();
            Method m = null;

            try
            {
                // The "get" form is tried first; only when no public no-arg getter exists is the
                // boolean "is" form looked up, and its NoSuchMethodException reaches the caller.
                m = cl.getMethod(getterMethodName(pName, "get"));
            }
            catch (NoSuchMethodException e)
            {
                m = cl.getMethod(getterMethodName(pName, "is"));
            }
            m.setAccessible(true);
            return m.invoke(pComponent);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException("Illegal access?", e);
        }
    }

    public static Object getComponentProperty(Object pComponent, PropertyInterface pProperty, int pIndex)
        throws InvocationTargetException
    {
        // A dedicated indexed getter takes precedence; otherwise the whole value is read and, for
        // indexed definitions, the element is taken from the returned array.
        if (pProperty.getIndexedGetter() != null)
        {

            try
            {
                return pProperty.getIndexedGetter().invoke(pComponent, pIndex);
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException("Illegal access?", e);
            }
        }
        else
        {
            Object value = getComponentProperty(pComponent, pProperty);
            if (pProperty.getDefinition().isIndexed())
            {
                // Array.get requires the value to be an array and pIndex within its bounds.
                return Array.get(value, pIndex);
            }
            return value;
        }
    }

    public static Object getComponentProperty(Object pComponent, PropertyInterface pProperty)
        throws InvocationTargetException
    {
        Assert.notNull(pComponent, "The component may not be null.");
        Assert.notNull(pProperty, "The property may not be null.");

        try
        {
            // The getter is preferred over direct field access; with neither present the property
            // counts as unreadable.
            if (pProperty.getGetter() != null)
            {
                return pProperty.getGetter().invoke(pComponent);
            }
            if (pProperty.getField() != null)
            {
                return pProperty.getField().get(pComponent);
            }
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException("Illegal access?", e);
        }

        throw new IllegalArgumentException("The property is not readable.");
    }

    /**
     * @see ComponentInterfaceHelper#setComponentProperty(Object, PropertyInterface, Object, int, boolean)
     */
    public static void setComponentProperty(Object pComponent,
                                            PropertyInterface pProperty,
                                            Object pValue,
                                            int pIndex)
        throws InvocationTargetException
    {
        setComponentProperty(pComponent, pProperty, pValue, pIndex, false);
    }

    /**
     * Set the given property of the specified component to the specified value. The value is converted
     * from the parameter domain to the Java domain before set to the component.
     *
     * @param pComponent
     *            The component to be changed.
     * @param pProperty
     *            The property to set
     * @param pValue
     *            The value to set.
     */
    public static void setComponentProperty(Object pComponent,
                                            PropertyInterface pProperty,
                                            Object pValue,
                                            int pIndex,
                                            boolean pUpdateField)
        throws InvocationTargetException
    {
        Assert.notNull(pComponent, "The component may not be null.");
        Assert.notNull(pProperty, "The property may not be null.");
        Assert.notNull(pValue, "The value may not be null.");

        Object value = pValue;

        try
        {
            // Without a setter value interface the value is written unconverted.
            if (pProperty.getSetterValueInterface() != null)
            {
                value = convertTo(pProperty.getSetterValueInterface(), value);
            }

            boolean indexed = pProperty.getDefinition().isIndexed();

            if (pProperty.getSetter() != null)
            {
                Object[] args = null;

                if (!indexed)
                {
                    args = new Object[] { value };
                }
                else
                {
                    // Indexed setters take the index first and the value second.
                    args = new Object[] { pIndex, value };
                }
                pProperty.getSetter().invoke(pComponent, args);
            }
            else if (pUpdateField && pProperty.getField() != null)
            {
                if (pProperty.getDefinition().isIndexed())
                {
                    // Indexed fields are written in place in their existing array, so the final
                    // modifier does not matter there; for non-indexed fields a final one is
                    // rejected as not writable.
                    Array.set(pProperty.getField().get(pComponent), pIndex, value);
                }
                else if (!Modifier.isFinal(pProperty.getField().getModifiers()))
                {
                    pProperty.getField().set(pComponent, value);
                }
                else
                    throw new IllegalArgumentException("The property '"
                                                       + pProperty.getName()
                                                       + "' is not writable.");
            }
            else
            {
                throw new IllegalArgumentException("The property '"
                                                   + pProperty.getName()
                                                   + "' is not writable.");
            }
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException("Illegal access?", e);
        }
    }

    public static void callPropertyChangeMethod(Object pComponent,
                                                PropertyChangeMethodInterface pMethod,
                                                PropertyChangeEvent pEvent)
        throws InvocationTargetException
    {
        Assert.notNull(pComponent, "The component may not be null.");
        Assert.notNull(pMethod, "The method may not be null.");
        Assert.notNull(pEvent, "The event may not be null.");
        try
        {
            pMethod.getMethod().invoke(pComponent, pMethod.toArgumentList(pEvent));
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException("Illegal access?", e);
        }
    }

}
