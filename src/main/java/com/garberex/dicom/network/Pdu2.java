package com.garberex.dicom.network;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The encoding of one PDU type.
 */
interface Pdu2 {

    /**
     * @param pdu the whole PDU, its 6 byte header included
     */
    Pdu read(byte[] pdu) throws PduException;

    /**
     * Writes the whole PDU, its 6 byte header included.
     */
    void write(Pdu pdu, OutputStream out) throws IOException, PduException;
}
