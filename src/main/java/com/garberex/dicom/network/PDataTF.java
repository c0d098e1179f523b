package com.garberex.dicom.network;

import java.util.ArrayList;
import java.util.List;

/**
 * A P-DATA-TF PDU as read: its bytes and the presentation data value items in them.
 */
class PDataTF implements Pdu {

    /** A presentation data value item: where it is in the PDU and its message control header. */
    static class PdvItem {

        /** Offset of the item (its length field) in the PDU. */
        final int pduOffset;

        /** Length of the item: context id, control header and data. */
        final int pdvLength;

        final int contextId;

        final boolean isCommand;

        final boolean isLast;

        PdvItem(int pduOffset, int pdvLength, int contextId, int header) {
            this.pduOffset = pduOffset;
            this.pdvLength = pdvLength;
            this.contextId = contextId;
            // Bit 0 of the control header marks a command, and bit 1 the last fragment.
            this.isCommand = (header & 1) != 0;
            this.isLast = (header & 2) != 0;
        }
    }

    private final byte[] data;

    private final List pdvItems = new ArrayList();

    PDataTF(byte[] pdu) throws PduException {
        data = pdu;
        // PDV items start after the 6 byte PDU header.
        int offset = 6;
        // An item needs at least 6 bytes: a 4 byte length, the context id and the control header.
        // A shorter remainder ends the loop unparsed.
        while (offset + 6 <= pdu.length) {
            // Big-endian 32 bit item length.
            int length = (pdu[offset] & 0xFF) << 24 | (pdu[offset + 1] & 0xFF) << 16 | (pdu[offset + 2] & 0xFF) << 8
                    | (pdu[offset + 3] & 0xFF);
            // The length must cover the context id and the control header. The long sum keeps a
            // huge length from wrapping past the end check.
            if (length < 2 || offset + 4 + (long) length > pdu.length) {
                throw new PduException("illegal PDV item length " + length + " at offset " + offset);
            }
            // The control header byte is passed signed; only bits 0 and 1 are tested, so the sign
            // does not matter.
            pdvItems.add(new PdvItem(offset, length, pdu[offset + 4] & 0xFF, pdu[offset + 5]));
            // Skips the 4 byte length field and the item content.
            offset += 4 + length;
        }
    }

    public int getType() {
        return PduType.DATA_TF;
    }

    /**
     * @return the length of the PDU, its 6 byte header included
     */
    int getPduLength() {
        return data.length;
    }

    byte[] getData() {
        return data;
    }

    List getPdvItems() {
        return pdvItems;
    }

    @Override
    public String toString() {
        return "[P-DATA-TF - " + pdvItems.size() + " PDV items, length " + data.length + "]";
    }
}
