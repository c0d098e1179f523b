/*
 * Adapts RejectPdu to the Pdu2 codec interface, decoding a whole A-ASSOCIATE-RJ array into a
 * Reject and encoding a Reject from its result, source and reason.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The encoding of the A-ASSOCIATE-RJ PDU, through RejectPdu.
 */
class AssociateRejectPdu implements Pdu2 {

    public Pdu read(byte[] pdu) throws PduException {
        RejectPdu reject = new RejectPdu();
        try {
            reject.read(new ByteArrayInputStream(pdu));
        } catch (IOException e) {
            throw new PduException("A-ASSOCIATE-RJ: " + e.getMessage());
        } catch (IllegalValueException e) {
            throw new PduException("A-ASSOCIATE-RJ: " + e.getMessage());
        }
        // This is reached only when read succeeded, so all three fields come from the PDU body.
        return reject.getReject();
    }

    public void write(Pdu pdu, OutputStream out) throws IOException {
        Reject reject = (Reject) pdu;
        // The cast fails with ClassCastException for any Pdu that is not a Reject.
        new RejectPdu(reject.getResult(), reject.getSource(), reject.getReason()).write(out);
    }
}
