/*
 * Reads and writes the fixed 10-byte A-ASSOCIATE-RJ PDU and carries its result, source and reason
 * into a Reject through getReject. Reading checks the type byte and a minimum length of 4 before
 * taking the three fields from the body.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The A-ASSOCIATE-RJ PDU: type 3, length 4, a reserved byte, result, source and reason.
 */
class RejectPdu {

    private int result;

    private int source;

    private int reason;

    RejectPdu() {
    }

    RejectPdu(int result, int source, int reason) {
        this.result = result;
        this.source = source;
        this.reason = reason;
    }

    public Reject getReject() {
        return new Reject(result, source, reason);
    }

    public void read(InputStream in) throws IOException, IllegalValueException {
        DataInputStream data = new DataInputStream(in);
        int type = data.read();
        if (type != PduType.ASSOCIATE_RJ) {
            throw new IllegalValueException("PDU type of A-ASSOCIATE-RJ not " + PduType.ASSOCIATE_RJ + " but " + type);
        }
        // The reserved byte after the type is skipped without being checked.
        data.read();
        int length = data.readInt();
        // A longer length is accepted, but only four body bytes are read.
        if (length < 4) {
            throw new IllegalValueException("A-ASSOCIATE-RJ PDU of length " + length);
        }
        // Body byte 0 is reserved; bytes 1 to 3 hold result, source and reason.
        byte[] body = new byte[4];
        data.readFully(body);
        // The & 0xFF maps each signed byte into 0..255.
        result = body[1] & 0xFF;
        source = body[2] & 0xFF;
        reason = body[3] & 0xFF;
    }

    public void write(OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.write(PduType.ASSOCIATE_RJ);
        data.write(0);
        data.writeInt(4);
        // Each cast keeps only the low 8 bits of its value.
        data.write(new byte[] { 0, (byte) result, (byte) source, (byte) reason });
        data.flush();
    }
}
