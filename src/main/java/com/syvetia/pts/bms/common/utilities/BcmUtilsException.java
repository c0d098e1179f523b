/*
 * Checked exception for BCM utility failures, carrying a message and optionally the underlying
 * cause.
 */
package com.syvetia.pts.bms.common.utilities;

public class BcmUtilsException extends Exception {
    public BcmUtilsException(String message) {
        super(message);
    }

    public BcmUtilsException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }
}
