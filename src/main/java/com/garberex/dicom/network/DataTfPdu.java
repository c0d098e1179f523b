/*
 * Passes P-DATA-TF bytes through unchanged: reading wraps the array in a PDataTF, and writing
 * emits its stored bytes.
 */
package com.garberex.dicom.network;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The encoding of the P-DATA-TF PDU.
 */
class DataTfPdu implements Pdu2 {

    public Pdu read(byte[] pdu) throws PduException {
        return new PDataTF(pdu);
    }

    public void write(Pdu pdu, OutputStream out) throws IOException {
        // The stored array already holds the 6-byte header, so it is written as is with no
        // re-encoding.
        out.write(((PDataTF) pdu).getData());
    }
}
