package com.garberex.dicom.network;

import java.io.IOException;

/**
 * A PDU that is malformed or not the one expected.
 */
public class PduException extends IOException {

    private static final long serialVersionUID = 1L;

    /**
     * As an IOException, it is also caught by handlers of IOException.
     */
    public PduException(String message) {
        super(message);
    }
}
