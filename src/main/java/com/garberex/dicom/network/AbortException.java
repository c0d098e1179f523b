package com.garberex.dicom.network;

/**
 * An A-ABORT received where a P-DATA-TF PDU was expected.
 */
public class AbortException extends PduException {

    private static final long serialVersionUID = 1L;

    public AbortException(String message, Abort abort) {
        super(message);
    }
}
