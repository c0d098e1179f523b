/*
 * Reads and writes an item that carries one UID string. On read the UID is looked up in the UID
 * table, and when the table does not know it, the item falls back to an entry with constant 0 of
 * the item's own UID kind. Subclasses fix the item type and the UID kind through the constructor.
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
 * An item holding one UID: application context, abstract syntax or transfer syntax. A UID the
 * table does not know is kept with the constant 0.
 */
abstract class UidItem extends PduItem {

    private final int itemType;

    private final int uidType;

    private UIDEntry uidEntry;

    UidItem(int itemType, int uidType, UIDEntry uidEntry) {
        this.itemType = itemType;
        this.uidType = uidType;
        this.uidEntry = uidEntry;
    }

    public UIDEntry getUidEntry() {
        return uidEntry;
    }

    @Override
    public int getEncodedSize() {
        // Four header bytes (type, reserved byte, two-byte length) plus one per UID character, so
        // a 17-character UID encodes as 21 bytes; uidEntry must be set by the constructor or by
        // read first.
        return 4 + uidEntry.getValue().length();
    }

    @Override
    public int read(DataInputStream in) throws IOException, IllegalValueException {
        int length = readHeader(in, itemType, getClass().getSimpleName());
        String uid = readUid(in, length);
        try {
            uidEntry = UID.getUIDEntry(uid);
        } catch (UnknownUIDException e) {
            // The fallback entry keeps the raw string, so write sends an unknown UID back exactly
            // as it was read.
            uidEntry = new UIDEntry(0, uid, "unknown uid", "??", uidType);
        }
        // The count includes the header so the caller can advance past the whole item.
        return 4 + length;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.write(itemType);
        out.write(0);
        out.writeShort(uidEntry.getValue().length());
        out.write(uidEntry.getValue().getBytes());
    }
}
