/*
 * Carries the maximum PDU length as an 8-byte user-information sub-item of type 81: a 4-byte
 * header followed by a 4-byte integer.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class MaxPduSizeItem extends PduItem {

    public MaxPduSizeItem() {
    }

    public MaxPduSizeItem(int maxPduSize) {
        this.maxPduSize = maxPduSize;
    }

    @Override
    public int getEncodedSize() {
        return 8;
    }

    public int getMaxPduSize() {
        return this.maxPduSize;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.write(this.itemType);
        out.write(0);
        out.writeChar(4);
        out.writeInt(this.maxPduSize);
    }

    @Override
    public int read(DataInputStream socket) throws IOException, IllegalValueException {
        if(socket.read() != this.itemType) {
            throw new IllegalValueException("itemtype field of received Implementation Class UID Item  not " + this.itemType);
        } else {
            socket.read();
            char length = socket.readChar();
            this.maxPduSize = socket.readInt();
            return length + 4;
        }
    }

    private int itemType = 81;
    private int maxPduSize;
}
