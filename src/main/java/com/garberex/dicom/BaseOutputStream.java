/*
 * Gives the unsigned number and string writers of DicomOutputBase the names writeUInt16,
 * writeUInt32, writeUInt64 and writeText; each passes its value on unchanged and returns what the
 * base method returns.
 */
package com.garberex.dicom;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes unsigned numbers and text in the byte order of the output.
 */
class BaseOutputStream extends DicomOutputBase {

    BaseOutputStream(OutputStream stream) {
        super(stream);
    }

    /**
     * startOffset is handed to the base unchanged.
     */
    BaseOutputStream(OutputStream stream, long startOffset) {
        super(stream, startOffset);
    }

    int writeUInt16(int value) throws IOException {
        return writeUShort(value);
    }

    int writeUInt32(int value) throws IOException {
        return writeUInt(value);
    }

    int writeUInt64(long value) throws IOException {
        return writeULong(value);
    }

    int writeText(String value) throws IOException {
        return writeString(value);
    }
}
