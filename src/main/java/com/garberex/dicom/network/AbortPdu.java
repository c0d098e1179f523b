/*
 * Reads and writes the fixed 10-byte A-ABORT PDU: a 6-byte header followed by a 4-byte body.
 * Reading checks the type and a minimum length, then fills source and reason, which getAbort turns
 * into an Abort. Writing builds the same layout from the constructor's values and flushes.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The A-ABORT PDU: type 7, length 4, two reserved bytes, source and reason.
 */
class AbortPdu {

    private int source;

    private int reason;

    AbortPdu() {
    }

    AbortPdu(int source, int reason) {
        this.source = source;
        this.reason = reason;
    }

    public Abort getAbort() {
        return new Abort(source, reason);
    }

    public void read(InputStream in) throws IOException, IllegalValueException {
        DataInputStream data = new DataInputStream(in);
        // At end of stream read returns -1, which then fails this type check.
        int type = data.read();
        if (type != PduType.ABORT) {
            throw new IllegalValueException("PDU type of A-ABORT not " + PduType.ABORT + " but " + type);
        }
        // The reserved byte after the type is skipped without being checked.
        data.read();
        int length = data.readInt();
        // A length above 4 is accepted, but only the first four body bytes are consumed below.
        if (length < 4) {
            throw new IllegalValueException("A-ABORT PDU of length " + length);
        }
        byte[] body = new byte[4];
        data.readFully(body);
        // Body bytes 0 and 1 are reserved. The & 0xFF turns a signed byte such as -1 into 255, so
        // both values fall in 0..255.
        source = body[2] & 0xFF;
        reason = body[3] & 0xFF;
    }

    public void write(OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.write(PduType.ABORT);
        data.write(0);
        data.writeInt(4);
        // The casts keep only the low 8 bits, so a source of 257 is written as 1.
        data.write(new byte[] { 0, 0, (byte) source, (byte) reason });
        data.flush();
    }
}
