package com.garberex.dicom.network;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The encoding of the A-RELEASE-RQ PDU: type 5, length 4, four reserved bytes.
 */
class ReleaseRequestPdu implements Pdu2 {

    public Pdu read(byte[] pdu) throws PduException {
        // 6 header bytes plus 4 reserved bytes make 10. Any other size is rejected, and the
        // message gives the body length.
        if (pdu.length != 10) {
            throw new PduException("A-RELEASE-RQ PDU of length " + (pdu.length - 6));
        }
        return new ReleaseRequest();
    }

    public void write(Pdu pdu, OutputStream out) throws IOException {
        // Type 5, reserved byte, big-endian length 4, four reserved bytes.
        out.write(new byte[] { 5, 0, 0, 0, 0, 4, 0, 0, 0, 0 });
    }
}
