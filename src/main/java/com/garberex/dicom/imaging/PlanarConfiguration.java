package com.garberex.dicom.imaging;

/**
 * How the samples of a color pixel are stored: one pixel after the other (0) or one color plane
 * after the other (1).
 */
public final class PlanarConfiguration {

    public static final PlanarConfiguration INTERLEAVED = new PlanarConfiguration("INTERLEAVED");

    public static final PlanarConfiguration PLANAR = new PlanarConfiguration("PLANAR");

    private final String name;

    private PlanarConfiguration(String name) {
        this.name = name;
    }

    /**
     * @return the configuration of the value of Planar Configuration (0028,0006)
     */
    public static PlanarConfiguration valueOf(int value) {
        // Any value other than 1, including out-of-range values, gives INTERLEAVED; only 1 gives
        // PLANAR.
        return value == 1 ? PLANAR : INTERLEAVED;
    }

    @Override
    public String toString() {
        return name;
    }
}
