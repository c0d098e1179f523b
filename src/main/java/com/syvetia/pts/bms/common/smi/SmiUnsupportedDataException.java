/*
 * Checked exception for archives whose parameters can't be read; resend renames such archives
 * instead of retrying them.
 */
package com.syvetia.pts.bms.common.smi;

public class SmiUnsupportedDataException extends Exception {

    public SmiUnsupportedDataException(String pMessage) {
        super(pMessage);
    }

    public SmiUnsupportedDataException(String pMessage, Exception pE) {
        super(pMessage, pE);
    }

}
