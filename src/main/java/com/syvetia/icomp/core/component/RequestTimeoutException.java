package com.syvetia.icomp.core.component;

/**
 * This exception will be thrown if a proxy component method times out.
 *
 */
public class RequestTimeoutException extends RequestException {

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
     */
    public RequestTimeoutException() {
        // The message is fixed, so getMessage() always returns "Request failed : timeout.".
        super("timeout.");
    }

}
