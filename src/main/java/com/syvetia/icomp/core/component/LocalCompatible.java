/*
 * Passes values through unchanged: each value is wrapped in a one-element array and read back from
 * index 0, by the instance methods and static helpers alike.
 */
package com.syvetia.icomp.core.component;

/**
 * A {@link ParameterCompatibleConverter compatible converter} that does not
 * use conversion for local classes.
 */
public class LocalCompatible implements ParameterCompatibleConverter {

    @Override
    public Object convertFromParameter(Object[] pParameterValue) {
        // An empty array, such as NULL, throws here rather than giving null.
        return pParameterValue[0];
    }

    @Override
    public Object[] convertToParameterValue(Object pCompatibleValue) {
        return new Object[] { pCompatibleValue };
    }

    public static Object convertFrom(Object[] pParameterValue) {
        return pParameterValue[0];
    }

    public static Object convertFrom(Object pParameterValue) {
        return ((Object[]) pParameterValue)[0];
    }

    public static Object[] convertTo(Object pCompatibleValue) {
        return new Object[] { pCompatibleValue };
    }
}
