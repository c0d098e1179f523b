package com.syvetia.icomp.core.component;

/**
 * This exception will be thrown if a proxy component method is called with a
 * failure, either a simple error or an exception.
 *
 */
public class RequestException extends Exception {

    // ========================================================================
    // Constants

    /**
     * For serialization.
     */
    private static final long serialVersionUID = 1L;

    // ========================================================================
    // Setup

    /**
     * Creates a new instance of this request exception.
     *
     * @param pError The error message.
     */
    public RequestException(String pError) {
        // Every message carries this prefix. For example, "boom" becomes "Request failed : boom".
        super("Request failed : " + pError);
    }

}
