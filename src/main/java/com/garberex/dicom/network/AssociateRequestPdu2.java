/*
 * Adapts AssociateRequestPdu to the Pdu2 codec interface. Reading parses the complete byte array
 * into a Request. Writing wraps a Request and streams it. Checked failures become a PduException
 * prefixed "A-ASSOCIATE-RQ".
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.UnknownUIDException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The encoding of the A-ASSOCIATE-RQ PDU, through AssociateRequestPdu.
 */
class AssociateRequestPdu2 implements Pdu2 {

    public Pdu read(byte[] pdu) throws PduException {
        AssociateRequestPdu request = new AssociateRequestPdu();
        try {
            request.read(new ByteArrayInputStream(pdu));
            // The Request is built inside the try, so IO, value and unknown-UID errors all become
            // one PduException with only the message kept.
            return request.getRequest();
        } catch (IOException e) {
            throw new PduException("A-ASSOCIATE-RQ: " + e.getMessage());
        } catch (IllegalValueException e) {
            throw new PduException("A-ASSOCIATE-RQ: " + e.getMessage());
        } catch (UnknownUIDException e) {
            throw new PduException("A-ASSOCIATE-RQ: " + e.getMessage());
        }
    }

    public void write(Pdu pdu, OutputStream out) throws IOException, PduException {
        try {
            // The Request is cast without a check; IllegalValueException from encoding is
            // rewrapped, and IOException passes through.
            new AssociateRequestPdu((Request) pdu).write(out);
        } catch (IllegalValueException e) {
            throw new PduException("A-ASSOCIATE-RQ: " + e.getMessage());
        }
    }
}
