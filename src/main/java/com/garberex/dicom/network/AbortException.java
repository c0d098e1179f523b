package com.garberex.dicom.network;

/**
 * An A-ABORT received where a P-DATA-TF PDU was expected.
 */
public class AbortException extends PduException {

    private static final long serialVersionUID = 1L;

    private final Abort abort;

    public AbortException(String message, Abort abort) {
        super(message);
        this.abort = abort;
    }

    public Abort getAbort() {
        return abort;
    }
}
