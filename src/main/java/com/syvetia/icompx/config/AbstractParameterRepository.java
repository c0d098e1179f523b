package com.syvetia.icompx.config;

import com.syvetia.icomp.core.util.FinalDate;

import java.text.ParseException;
import java.util.Date;

/**
 * An base implementation for all parameter repositories. 
 */
public abstract class AbstractParameterRepository implements ParameterRepository {

    /**
     * Creates an instance of this class.
     */
    protected AbstractParameterRepository() {
        // nothing yet
    }

    @Override
    public String getParameter(String pKey) {
        // Passing null lets the value come back either as text or as serialized XML, depending on
        // whether the node has child elements.
        return getParameter(pKey, null);
    }

    /**
     * Returns the string value bound to the key.
     * 
     * @param pKey key of the parameter
     * @param pXml {@code true} only accepts nodes as XML, {@code false} only accepts nodes as text, and {@code null} accepts both.
     * @return the value of the parameter, or {@code null} if not defined
     */
    protected abstract String getParameter(String pKey, Boolean pXml);

    @Override
    public boolean getBooleanParameter(String pKey) {
        // Typed getters ask for text only, so a node holding child elements yields null and fails
        // as a missing parameter.
        final String config = getParameter(pKey, Boolean.FALSE);
        if (config != null) {
            // Surrounding whitespace is ignored, but anything other than true or false in any
            // case, such as "yes" or "1", throws.
            final String trim = config.trim();
            if ("true".equalsIgnoreCase(trim)) {
                return true;
            }
            if ("false".equalsIgnoreCase(trim)) {
                return false;
            }
        }
        throw new ParameterException(pKey);
    }

    @Override
    public int getIntegerParameter(String pKey) {
        final String config = getParameter(pKey, Boolean.FALSE);
        if (config != null) {
            try {
                // The value is not trimmed here, so " 42" fails to parse and throws with the parse
                // error as cause.
                return Integer.parseInt(config);
            } catch (NumberFormatException e) {
                throw new ParameterException(pKey, e);
            }
        }
        // A missing parameter and an unparsable one both end in ParameterException; only the parse
        // failure carries a cause.
        throw new ParameterException(pKey);
    }

    @Override
    public long getLongParameter(String pKey) {
        final String config = getParameter(pKey, Boolean.FALSE);
        if (config != null) {
            try {
                return Long.parseLong(config);
            } catch (NumberFormatException e) {
                throw new ParameterException(pKey, e);
            }
        }
        throw new ParameterException(pKey);
    }

    @Override
    public double getDoubleParameter(String pKey) {
        final String config = getParameter(pKey, Boolean.FALSE);
        if (config != null) {
            try {
                return Double.parseDouble(config);
            } catch (NumberFormatException e) {
                throw new ParameterException(pKey, e);
            }
        }
        throw new ParameterException(pKey);
    }

    @Override
    public String getStringParameter(String pKey) {
        // An empty string is a defined value and is returned; only null throws.
        final String config = getParameter(pKey, Boolean.FALSE);
        if (config == null) {
            throw new ParameterException(pKey);
        }
        return config;
    }

    @Override
    public Date getDateParameter(String pKey) {
        final String config = getParameter(pKey, Boolean.FALSE);
        if (config != null) {
            try {
                // The value is trimmed first and parsed with the format held by FinalDate.DATE.
                return FinalDate.DATE.get().parse(config.trim());
            } catch (ParseException e) {
                throw new ParameterException(pKey, e);
            }
        }
        throw new ParameterException(pKey);
    }

}
