/*
 * Reads and writes the implementation version name sub-item: an item header followed by the name's
 * characters. The read returns the full item size so the enclosing user information reader stays
 * aligned.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The implementation version name sub-item of user information.
 */
class ImplementationVersionNameItem extends PduItem {

    private static final int ITEM_TYPE = 0x55;

    private String implementationVersionName;

    ImplementationVersionNameItem() {
    }

    ImplementationVersionNameItem(String implementationVersionName) {
        this.implementationVersionName = implementationVersionName;
    }

    public String getImplementationVersionName() {
        return implementationVersionName;
    }

    @Override
    public int getEncodedSize() {
        // This is the 4-byte header plus one byte per character, which assumes single-byte
        // characters as written by getBytes below.
        return 4 + implementationVersionName.length();
    }

    @Override
    public int read(DataInputStream in) throws IOException, IllegalValueException {
        int length = readHeader(in, ITEM_TYPE, "implementation version name item");
        // readUid strips zero padding and surrounding spaces, so the stored name can be shorter
        // than the length field.
        implementationVersionName = readUid(in, length);
        // This is based on the length field rather than the trimmed name, so the stream position
        // stays exact.
        return 4 + length;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.write(ITEM_TYPE);
        out.write(0);
        // The length is taken from the string's character count, matching getEncodedSize minus the
        // header.
        out.writeShort(implementationVersionName.length());
        out.write(implementationVersionName.getBytes());
    }
}
