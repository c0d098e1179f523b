package com.syvetia.icompx.config;

import java.util.Date;

/**
 * Parameter repository interface allowing to get the parameter value for a parameter key.
 */
public interface ParameterRepository {

    /**
     * Returns the string value bound to the key, as XML or plain text, depending on content.
     * 
     * @param pKey key of the parameter
     * @return the value of the parameter, or {@code null} if not defined
     */
    String getParameter(String pKey);

    /**
     * Returns the boolean value bound to the key.
     * 
     * @param pKey key of the parameter
     * @return the value of the parameter
     * @throws ParameterException if the parameter does not exist or the value cannot be parsed
     */
    boolean getBooleanParameter(String pKey);

    /**
     * Returns the int value bound to the key.
     * 
     * @param pKey key of the parameter
     * @return the value of the parameter
     * @throws ParameterException if the parameter does not exist or the value cannot be parsed
     */
    int getIntegerParameter(String pKey);

    /**
     * Returns the long value bound to the key.
     * 
     * @param pKey key of the parameter
     * @return the value of the parameter
     * @throws ParameterException if the parameter does not exist or the value cannot be parsed
     */
    long getLongParameter(String pKey);

    /**
     * Returns the double value bound to the key.
     * 
     * @param pKey key of the parameter
     * @return the value of the parameter
     * @throws ParameterException if the parameter does not exist or the value cannot be parsed
     */
    double getDoubleParameter(String pKey);

    /**
     * Returns the string value bound to the key.
     * 
     * @param pKey key of the parameter
     * @return the value of the parameter
     * @throws ParameterException if the parameter does not exist or the value cannot be parsed
     */
    String getStringParameter(String pKey);

    /**
     * Returns the date value bound to the key.
     * 
     * @param pKey key of the parameter
     * @return the value of the parameter
     * @throws ParameterException if the parameter does not exist or the value cannot be parsed
     */
    Date getDateParameter(String pKey);

}
