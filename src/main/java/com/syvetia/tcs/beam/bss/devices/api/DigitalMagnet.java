/*
 * Adds a field readback and a requested field to a magnet, with negative infinity marking a field
 * that is not known.
 */
package com.syvetia.tcs.beam.bss.devices.api;

public interface DigitalMagnet extends Magnet {

    public static final String MAGNET_FIELD_PROPERTY = "magnetField";
    public static final String MAGNET_REQUESTED_FIELD_PROPERTY = "magnetRequestedField";

    public static final double UNKNOWN_FIELD = Double.NEGATIVE_INFINITY;

    double getField();

    double getRequestedField();
}
