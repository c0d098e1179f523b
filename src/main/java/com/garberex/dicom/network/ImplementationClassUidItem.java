/*
 * Encodes and decodes the user-information sub-item that carries the implementation class UID,
 * laid out as a type byte, a reserved byte, a two-byte length and the UID characters.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;
import com.garberex.tool.StringTool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class ImplementationClassUidItem extends PduItem {

    /**
     * Type byte written by write and required by read.
     */
    private int itemType = 82;

    private String implementationClassUid;

    public ImplementationClassUidItem(String implementationClassUid) {
        this.implementationClassUid = implementationClassUid;
    }

    public ImplementationClassUidItem() {

    }

    @Override
    public int getEncodedSize() {
        // Four header bytes plus one per UID character, e.g. a 20-character UID takes 24 bytes.
        return 4 + implementationClassUid.length();
    }

    public String getImplementationClassUid() {
        return implementationClassUid;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.write(itemType);
        out.write(0);
        out.writeChar(implementationClassUid.length());
        out.write(implementationClassUid.getBytes());
    }

    @Override
    public int read(DataInputStream in) throws IOException, IllegalValueException {
        if (in.read() != itemType) {
            throw new IllegalValueException("itemtype field of received Implementation Class UID Item  not " + itemType);
        }
        in.read();
        char fieldLength = in.readChar();
        byte[] implementationClassUidBytes = new byte[fieldLength];
        in.readFully(implementationClassUidBytes);

        implementationClassUidBytes = StringTool.trimZeros(implementationClassUidBytes);
        implementationClassUid = new String(implementationClassUidBytes);
        // Returns the bytes consumed including the 4-byte header, so the caller can subtract it
        // from the remaining length.
        return 4 + fieldLength;
    }

}
