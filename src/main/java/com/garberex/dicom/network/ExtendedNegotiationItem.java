/*
 * Reads and writes the extended negotiation sub-item of user information: a 16-bit UID length, the
 * SOP class UID, then opaque application data filling the rest of the item. getEncodedSize drives
 * the length field on write, and read returns the bytes consumed so the enclosing reader can track
 * how much remains.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.UID;
import com.garberex.dicom.UIDEntry;
import com.garberex.dicom.UnknownUIDException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The SOP class extended negotiation sub-item of user information: a SOP class and the
 * application information of its service class.
 */
class ExtendedNegotiationItem extends PduItem {

    private static final int ITEM_TYPE = 0x56;

    private UIDEntry abstractSyntax;

    private byte[] data;

    ExtendedNegotiationItem() {
    }

    ExtendedNegotiationItem(UIDEntry abstractSyntax, byte[] data) {
        this.abstractSyntax = abstractSyntax;
        this.data = data;
    }

    public UIDEntry getAbstractSyntax() {
        return abstractSyntax;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public int getEncodedSize() {
        // The 6 is the 4-byte item header plus the 2-byte UID length field. For example, a
        // 20-character UID with 3 data bytes gives 29.
        return 6 + abstractSyntax.getValue().length() + data.length;
    }

    @Override
    public int read(DataInputStream in) throws IOException, IllegalValueException {
        int length = readHeader(in, ITEM_TYPE, "extended negotiation item");
        int uidLength = in.readUnsignedShort();
        String uid = readUid(in, uidLength);
        try {
            abstractSyntax = UID.getUIDEntry(uid);
        } catch (UnknownUIDException e) {
            // An unregistered UID is kept with a placeholder entry rather than failing, so the
            // rest of the PDU can still be read.
            abstractSyntax = new UIDEntry(0, uid, "unknown uid", "??", UIDEntry.SOPClass);
        }
        // The data is what remains after the UID length field and the UID. With length 25 and a
        // 20-byte UID this gives 3 bytes; a UID length larger than the item makes the size
        // negative.
        data = new byte[length - 2 - uidLength];
        in.readFully(data);
        // The count includes the 4 header bytes, so callers can subtract it straight from the
        // enclosing item's remaining length.
        return 4 + length;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.write(ITEM_TYPE);
        out.write(0);
        // The length field excludes the 4-byte header that getEncodedSize counts.
        out.writeShort(getEncodedSize() - 4);
        out.writeShort(abstractSyntax.getValue().length());
        out.write(abstractSyntax.getValue().getBytes());
        out.write(data);
    }
}
