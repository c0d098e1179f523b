/*
 * Adapts AbortPdu to the Pdu2 codec interface by feeding it the whole PDU array and converting its
 * checked failures into PduException.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The encoding of the A-ABORT PDU, through AbortPdu.
 */
class AbortPdu2 implements Pdu2 {

    public Pdu read(byte[] pdu) throws PduException {
        AbortPdu abort = new AbortPdu();
        try {
            abort.read(new ByteArrayInputStream(pdu));
        } catch (IOException e) {
            // Only the message survives the rewrap, prefixed with the PDU name; the original
            // exception is not chained.
            throw new PduException("A-ABORT: " + e.getMessage());
        } catch (IllegalValueException e) {
            throw new PduException("A-ABORT: " + e.getMessage());
        }
        return abort.getAbort();
    }

    public void write(Pdu pdu, OutputStream out) throws IOException {
        // The cast throws ClassCastException if the Pdu given is not an Abort.
        Abort abort = (Abort) pdu;
        new AbortPdu(abort.getSource(), abort.getReason()).write(out);
    }
}
