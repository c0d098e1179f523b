package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An item or sub-item of an association PDU: item type, reserved byte, 16 bit length, content.
 */
abstract class PduItem {

    /**
     * @return the number of bytes the item takes, header included
     */
    public abstract int getEncodedSize();

    /**
     * Reads the item, its type byte first.
     *
     * @return the number of bytes read
     */
    public abstract int read(DataInputStream in) throws IOException, IllegalValueException;

    public abstract void write(DataOutputStream out) throws IOException;

    /**
     * Reads the header of an item of the given type.
     *
     * @return the length of its content
     */
    static int readHeader(DataInputStream in, int itemType, String name) throws IOException, IllegalValueException {
        int type = in.read();
        if (type != itemType) {
            throw new IllegalValueException("item type of " + name + " not " + itemType + " but " + type);
        }
        // Reserved byte; its value is not checked.
        in.read();
        // Unsigned 16 bit content length, 0..65535, not counting the 4 header bytes.
        return in.readUnsignedShort();
    }

    /**
     * @return the UID read from a field of the given length, its padding removed
     */
    static String readUid(DataInputStream in, int length) throws IOException {
        byte[] b = new byte[length];
        in.readFully(b);
        // Decoded with the platform default charset. trim() also drops spaces and control
        // characters at both ends.
        return new String(com.garberex.tool.StringTool.trimZeros(b)).trim();
    }
}
