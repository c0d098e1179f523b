package com.garberex.dicom;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The output the writers encode to; the start offset a subclass gives is not kept.
 * This class extends OutputStream and implements extra methods for writing data types in the set byte order.
 *
 */
class DicomOutputBase extends OutputStream {

    /**
     * All writes and flush are passed straight to this stream. close() is not overridden, and
     * OutputStream.close() does nothing, so closing this object leaves the wrapped stream open.
     */
    private final OutputStream out;
    
    /**
     * Only 8195 selects big endian in the write methods below. This default and every other value,
     * 8227 included, give little endian.
     */
    int byteOrder = 8193;
    int writtenCount = 0;

    /**
     * These buffers are reused by every call, so one typed write must finish before the next one
     * starts.
     */
    byte[] shortBuffer = new byte[2];
    byte[] intBuffer = new byte[4];
    byte[] longBuffer = new byte[8];

    DicomOutputBase(OutputStream anOutputStream) {
        this(anOutputStream, 0);
    }

    DicomOutputBase(OutputStream anOutputStream, long aStartOffset) {
        out = anOutputStream;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }

    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    /**
     * Sets the byte order property.
     *
     * @param aByteOrder the transfer syntax to write with
     */
    void setByteOrder(int aByteOrder) {
        this.byteOrder = aByteOrder;
    }

    /**
     * Returns the byte order property (used to read/write (U)SHORTS, (U)INTS etc.)
     *
     * @return the byte order property
     */
    int getByteOrder() {
        return byteOrder;
    }

    /**
     * Write a UInt16.
     *
     * @param  aUShort UInt16 to write
     * @return bytes written
     * @throws IOException
     */
    int writeUShort(int aUShort) throws IOException {
        // Only the low 16 bits are written. For example, 0x1234 gives bytes 12 34 here and 34 12
        // otherwise, and 0x12345 is written like 0x2345.
        if (byteOrder == 8195) { // big endian
            shortBuffer[1] = (byte) aUShort;
            shortBuffer[0] = (byte) (aUShort >>> 8);
        } else {
            shortBuffer[0] = (byte) aUShort;
            shortBuffer[1] = (byte) (aUShort >>> 8);
        }

        write(shortBuffer);

        return 2;
    }

    /**
     * Write a UInt32.
     *
     * @param  aUInt UInt32 to write
     * @return bytes written
     * @throws IOException
     */
    int writeUInt(int aUInt) throws IOException {
        // A value of -1 comes out as FF FF FF FF in either order, which is how undefined lengths
        // are written.
        if (byteOrder == 8195) { // big endian
            intBuffer[3] = (byte) aUInt;
            intBuffer[2] = (byte) (aUInt >>> 8);
            intBuffer[1] = (byte) (aUInt >>> 16);
            intBuffer[0] = (byte) (aUInt >>> 24);
        } else {
            intBuffer[0] = (byte) aUInt;
            intBuffer[1] = (byte) (aUInt >>> 8);
            intBuffer[2] = (byte) (aUInt >>> 16);
            intBuffer[3] = (byte) (aUInt >>> 24);
        }

        write(intBuffer);

        return 4;
    }

    /**
     * Write a 64 bit value.
     *
     * @param  aULong value to write
     * @return bytes written
     * @throws IOException
     */
    int writeULong(long aULong) throws IOException {
        if (byteOrder == 8195) { // big endian
            longBuffer[7] = (byte) aULong;
            longBuffer[6] = (byte) (aULong >>> 8);
            longBuffer[5] = (byte) (aULong >>> 16);
            longBuffer[4] = (byte) (aULong >>> 24);
            longBuffer[3] = (byte) (aULong >>> 32);
            longBuffer[2] = (byte) (aULong >>> 40);
            longBuffer[1] = (byte) (aULong >>> 48);
            longBuffer[0] = (byte) (aULong >>> 56);
        } else {
            longBuffer[0] = (byte) aULong;
            longBuffer[1] = (byte) (aULong >>> 8);
            longBuffer[2] = (byte) (aULong >>> 16);
            longBuffer[3] = (byte) (aULong >>> 24);
            longBuffer[4] = (byte) (aULong >>> 32);
            longBuffer[5] = (byte) (aULong >>> 40);
            longBuffer[6] = (byte) (aULong >>> 48);
            longBuffer[7] = (byte) (aULong >>> 56);
        }

        write(longBuffer);
        return 8;
    }

    /**
     * Write a string.
     *
     * @param  stringToWrite string to write
     * @return bytes written
     * @throws IOException
     */
    int writeString(String stringToWrite) throws IOException {
        // getBytes() uses the platform default charset, and the returned count is bytes written,
        // not characters.
        byte[] stringBytes = stringToWrite.getBytes();
        write(stringBytes);

        return stringBytes.length;
    }
}
