/*
 * Holds the invoked and performed operation limits as an 8-byte user-information sub-item of type
 * 83, written and read as two 16-bit values after a fixed 4-byte header.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class AsyncOperationsWindowItem extends PduItem {

    public AsyncOperationsWindowItem() {
    }

    public AsyncOperationsWindowItem(int initialNrInvoked, int initialNrPerformed) {
        this.maxOperationsInvoked = initialNrInvoked;
        this.maxOperationsPerformed = initialNrPerformed;
    }

    int getMaxOperationsInvoked() {
        return this.maxOperationsInvoked;
    }

    int getMaxOperationsPerformed() {
        return this.maxOperationsPerformed;
    }

    void setMaxOperationsInvoked(int maxOperationsInvoked) {
        this.maxOperationsInvoked = maxOperationsInvoked;
    }

    void setMaxOperationsPerformed(int maxOperationsPerformed) {
        this.maxOperationsPerformed = maxOperationsPerformed;
    }

    /**
     * 4 header bytes (type, reserved, 2-byte length) plus two 2-byte counts.
     */
    @Override
    public int getEncodedSize() {
        return 8;
    }

    @Override
    public int read(DataInputStream socket) throws IOException, IllegalValueException {
        if(socket.read() != this.itemType) {
            throw new IllegalValueException("wrong itemtype of abstract syntax");
        } else {
            socket.read();
            // The declared length must be exactly 4; any other length is rejected with an
            // exception rather than skipped.
            if(socket.readChar() != 4) {
                throw new IllegalValueException("length of AsynchronousOperationsWindowSubItem should be 4");
            } else {
                // readChar yields unsigned 16-bit values, so both counts range from 0 to 65535.
                this.maxOperationsInvoked = socket.readChar();
                this.maxOperationsPerformed = socket.readChar();
                return 8;
            }
        }
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.write(this.itemType);
        out.write(0);
        out.writeChar(4);
        // writeChar keeps only the low 16 bits, so larger values are truncated on the wire.
        out.writeChar(this.maxOperationsInvoked);
        out.writeChar(this.maxOperationsPerformed);
    }

    private int itemType = 83;
    private int maxOperationsInvoked;
    private int maxOperationsPerformed;
}
