/*
 * Reads one complete PDU at a time from an association stream. It rebuilds the 6-byte header and
 * the body into a single array, then hands that array to the codec that PduFactory returns for the
 * type byte. The most recent P-DATA-TF is kept, so later code can consult it through
 * getCurrentPdu.
 */
package com.garberex.dicom.network;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads PDUs from the stream of an association.
 */
class PduInputStream {

    private final DataInputStream in;

    private PDataTF currentPdu;

    PduInputStream(InputStream in) {
        this.in = new DataInputStream(in);
    }

    Pdu readPdu() throws IOException, PduException {
        // A -1 here means the peer closed the stream between PDUs, which is reported as EOF rather
        // than as a malformed PDU.
        int type = in.read();
        if (type < 0) {
            throw new EOFException("association closed by peer");
        }
        // The reserved byte is kept so the rebuilt array matches the wire bytes exactly.
        int reserved = in.read();
        int length = in.readInt();
        // readInt is signed, so a declared length of 2^31 or more arrives negative. The upper
        // bound keeps the 6 header bytes plus the body within an int-sized array.
        if (length < 0 || length > Integer.MAX_VALUE - 6) {
            throw new PduException("PDU length " + length);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        buf.write(type);
        buf.write(reserved);
        // This writes the length back big-endian; each write keeps only the low 8 bits of its
        // argument.
        buf.write(length >>> 24);
        buf.write(length >>> 16);
        buf.write(length >>> 8);
        buf.write(length);
        byte[] chunk = new byte[8192];
        // The body is read in chunks of at most 8192 bytes, so a large declared length is never
        // allocated up front. A stream that ends mid-body fails with EOF.
        for (int remaining = length; remaining > 0; ) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException("association closed by peer");
            }
            buf.write(chunk, 0, n);
            remaining -= n;
        }
        byte[] pdu = buf.toByteArray();
        // The codec receives the whole PDU, header included, as Pdu2.read expects.
        Pdu read = PduFactory.getPdu(type).read(pdu);
        if (read instanceof PDataTF) {
            // Only P-DATA-TF results replace currentPdu; other PDU types leave the previous one in
            // place.
            currentPdu = (PDataTF) read;
        }
        return read;
    }

    /**
     * @return the last P-DATA-TF PDU read
     */
    PDataTF getCurrentPdu() {
        return currentPdu;
    }
}
