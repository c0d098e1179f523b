package com.garberex.dicom.a;

/**
 * Helpers of the lookup tables.
 */
final class LutUtil
{
    private LutUtil()
    {
    }

    /**
     * @return the 16 bit value read as signed in SIGNED mode, as unsigned otherwise
     */
    static int applyMode(int value, LutMode mode)
    {
        // For example 0xFFFF gives -1 in SIGNED mode and 65535 otherwise; DEFAULT reads as
        // unsigned.
        return mode == LutMode.SIGNED ? (short) value : value & 0xFFFF;
    }

    /**
     * @return the 16 bit little endian value of two bytes
     */
    static int bytesToInt(byte low, byte high)
    {
        // The masks stop sign extension; low 0x34 and high 0x12 give 0x1234.
        return (low & 0xFF) | (high & 0xFF) << 8;
    }
}
