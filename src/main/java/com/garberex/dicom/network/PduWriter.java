package com.garberex.dicom.network;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes PDUs to the stream of an association.
 */
class PduWriter {

    private final OutputStream out;

    PduWriter(OutputStream out) {
        this.out = out;
    }

    void writePdu(Pdu pdu) throws IOException, PduException {
        PduFactory.getPdu(pdu.getType()).write(pdu, out);
        // Flushed after every PDU so it is not held back in a buffer.
        out.flush();
    }
}
