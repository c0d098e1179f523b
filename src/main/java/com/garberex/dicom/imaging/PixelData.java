package com.garberex.dicom.imaging;

/**
 * The bytes of one frame of pixel data, a range of an array.
 */
public class PixelData {

    private final byte[] data;

    private final int offset;

    private final int length;

    public PixelData(byte[] data, int offset, int length) {
        // The long sum keeps offset + length from overflowing past the check. A zero length is
        // allowed.
        if (offset < 0 || length < 0 || offset + (long) length > data.length) {
            throw new IllegalArgumentException("range " + offset + "+" + length + " outside " + data.length + " bytes");
        }
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    public byte[] getData() {
        return data;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    /**
     * @return the byte at the index of the frame
     */
    public byte getByte(int index) {
        // The index counts from the start of the frame, not of the array.
        return data[offset + index];
    }

    /**
     * @return true when the frame does not start the array, so that an image built on it copies it
     */
    public boolean needsCopy() {
        return offset != 0;
    }
}
