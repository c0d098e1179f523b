package com.syvetia.icompx.config;

/**
 * Thrown by a parameter repository when a parameter does not exist or its value cannot be parsed.
 */
public class ParameterException extends RuntimeException {

    /**
     * Creates an exception for a missing or invalid parameter.
     * 
     * @param pKey key of the parameter
     */
    public ParameterException(String pKey) {
        // Both constructors give the same message; only the cause tells a parse error from a
        // missing value.
        super("Missing or invalid parameter " + pKey);
    }

    /**
     * Creates an exception for a parameter whose value cannot be parsed.
     * 
     * @param pKey key of the parameter
     * @param pCause the parse error
     */
    public ParameterException(String pKey, Throwable pCause) {
        super("Missing or invalid parameter " + pKey, pCause);
    }

}
