package com.garberex.dicom.network;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The encoding of the A-RELEASE-RP PDU: type 6, length 4, four reserved bytes.
 */
class ReleaseResponsePdu implements Pdu2 {

    public Pdu read(byte[] pdu) throws PduException {
        // 6 header bytes plus 4 reserved bytes make 10. Any other size is rejected, and the
        // message gives the body length.
        if (pdu.length != 10) {
            throw new PduException("A-RELEASE-RP PDU of length " + (pdu.length - 6));
        }
        return new ReleaseResponse();
    }

    public void write(Pdu pdu, OutputStream out) throws IOException {
        // Type 6, reserved byte, big-endian length 4, four reserved bytes.
        out.write(new byte[] { 6, 0, 0, 0, 0, 4, 0, 0, 0, 0 });
    }
}
