package com.syvetia.icomp.core.component;

/**
 * The parameter compatible converter transforms a compatible object to or from its description as an array
 * of objects which are dispatched over a connection.
 * <br>
 * NB: all methods are using {@code arrays of Object} to deal with NULL values.
 */
public interface ParameterCompatibleConverter {

    /**
     * An empty parameter array, representing a null value.
     */
    static final Object[] NULL = {};

    /**
     * Reconstructs the parameter
     * using the information contained
     * in the parameters
     * 
     * @param pParameterValue
     *            The parameters value.
     * @return
     *            The parameter.
     */
    Object convertFromParameter(Object[] pParameterValue);

    /**
     * Represents the given parameter
     * as an array of values.
     * 
     * @param pParameter
     *            The parameter.
     * @return
     *            The parameter values.
     */
    Object[] convertToParameterValue(Object pParameter);
}
