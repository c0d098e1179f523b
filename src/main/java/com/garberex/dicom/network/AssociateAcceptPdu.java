/*
 * Adapts AssociateAcknowledgePdu to the Pdu2 codec interface. Reading parses the full byte array
 * and returns the resulting Acknowledge. Writing wraps an Acknowledge and streams it. Each checked
 * failure is reported as a PduException prefixed "A-ASSOCIATE-AC".
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.UnknownUIDException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The encoding of the A-ASSOCIATE-AC PDU, through AssociateAcknowledgePdu.
 */
class AssociateAcceptPdu implements Pdu2 {

    public Pdu read(byte[] pdu) throws PduException {
        AssociateAcknowledgePdu acknowledge = new AssociateAcknowledgePdu();
        try {
            acknowledge.read(new ByteArrayInputStream(pdu));
            // The Acknowledge is built inside the try, so all three checked failures collapse into
            // one PduException carrying only the message.
            return acknowledge.getAcknowledge();
        } catch (IOException e) {
            throw new PduException("A-ASSOCIATE-AC: " + e.getMessage());
        } catch (IllegalValueException e) {
            throw new PduException("A-ASSOCIATE-AC: " + e.getMessage());
        } catch (UnknownUIDException e) {
            throw new PduException("A-ASSOCIATE-AC: " + e.getMessage());
        }
    }

    public void write(Pdu pdu, OutputStream out) throws IOException, PduException {
        try {
            // An IllegalValueException from building or writing the PDU becomes a PduException;
            // plain IOExceptions pass through unchanged.
            new AssociateAcknowledgePdu((Acknowledge) pdu).write(out);
        } catch (IllegalValueException e) {
            throw new PduException("A-ASSOCIATE-AC: " + e.getMessage());
        }
    }
}
