/*
 * Holds the source and reason of an A-ABORT as a PDU value. AbortPdu2 builds it when reading and
 * takes it apart when writing; both fields are fixed at construction.
 */
package com.garberex.dicom.network;

/**
 * An A-ABORT: its source and reason (PS3.8 9.3.8).
 */
public class Abort extends Response implements ULServiceMessage {

    public static final int DICOM_UL_SERVICE_USER = 0;

    public static final int REASON_NOT_SPECIFIED = 0;

    private final int source;

    private final int reason;

    public Abort(int source, int reason) {
        this.source = source;
        this.reason = reason;
    }

    public int getType() {
        return PduType.ABORT;
    }

    public int getMessageType() {
        return 1007;
    }

    public int getSource() {
        return source;
    }

    public int getReason() {
        return reason;
    }

    @Override
    public String toString() {
        // Any source other than 0 prints as DICOM_UL_SERVICE_PROVIDER, so source bytes 1 and 2
        // both read as provider; the reason prints as its raw number.
        return "[abort - source: " + (source == DICOM_UL_SERVICE_USER ? "DICOM_UL_SERVICE_USER" : "DICOM_UL_SERVICE_PROVIDER")
                + " reason: " + reason + "]";
    }
}
