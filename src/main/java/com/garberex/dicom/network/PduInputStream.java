package com.garberex.dicom.network;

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
        int type = in.read();
        if (type < 0) {
            throw new EOFException("association closed by peer");
        }
        int reserved = in.read();
        int length = in.readInt();
        if (length < 0) {
            throw new PduException("PDU length " + length);
        }
        byte[] pdu = new byte[6 + length];
        pdu[0] = (byte) type;
        pdu[1] = (byte) reserved;
        pdu[2] = (byte) (length >>> 24);
        pdu[3] = (byte) (length >>> 16);
        pdu[4] = (byte) (length >>> 8);
        pdu[5] = (byte) length;
        in.readFully(pdu, 6, length);
        Pdu read = PduFactory.getPdu(type).read(pdu);
        if (read instanceof PDataTF) {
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
