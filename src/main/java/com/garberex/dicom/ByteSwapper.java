package com.garberex.dicom;

/**
 * Swaps the bytes of 16 bit words.
 */
final class ByteSwapper {

    private ByteSwapper() {
    }

    /**
     * Swaps each pair of bytes in place; an odd last byte stays.
     */
    static void swapByteOrder(byte[] data) {
        // {1, 2, 3} becomes {2, 1, 3}.
        for (int i = 0; i + 1 < data.length; i += 2) {
            byte b = data[i];
            data[i] = data[i + 1];
            data[i + 1] = b;
        }
    }
}
