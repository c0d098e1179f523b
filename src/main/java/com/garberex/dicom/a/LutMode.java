package com.garberex.dicom.a;

/**
 * How the first stored value mapped by a lookup table is read: as given (DEFAULT), as a signed
 * or as an unsigned 16 bit number.
 */
public final class LutMode
{
    /**
     * Only these three instances exist, so modes are compared with ==.
     */
    public static final LutMode DEFAULT = new LutMode("DEFAULT");

    public static final LutMode SIGNED = new LutMode("SIGNED");

    public static final LutMode UNSIGNED = new LutMode("UNSIGNED");

    private final String name;

    private LutMode(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
