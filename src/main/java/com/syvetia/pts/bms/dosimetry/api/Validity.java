package com.syvetia.pts.bms.dosimetry.api;

/*
 * This enumeration gives the validity status of any measurement done
 */
public enum Validity
{
    VALID,
    EXPIRED,
    OUT_OF_TOLERANCE,
    NO_CONNECTION,
    NO_DATA;

    /**
     * Enum constants are singletons, so this message and exception are shared by every user of the
     * constant and the last setter wins.
     */
    private String mMessage;
    private Exception mException;

    /**
     * Sets a message for validity
     *
     * @param pMessage validity message
     */
    public void setMessage(String pMessage) {
        mMessage = pMessage;
    }

    /**
     * Returns a message for validity
     *
     * @return validity message
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * Sets an exception for validity
     *
     * @param pException validity additional description
     */
    public void setException(Exception pException) {
        mException = pException;
    }

    /**
     * Returns an exception for validity
     *
     * @return validity additional description
     */
    public Exception getException() {
        return mException;
    }
}
