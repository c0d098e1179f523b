/*
 * Gives the three PBS element types the int codes 0 to 2: slew segment, dose point and dose
 * segment.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

/**
 * Holds the constants for type PBS_ELEMENT_TYPE
 */
public interface PBS_ELEMENT_TYPE {
    public static final int PBS_ELEMENT_SLEW_SEGMENT = 0;
    public static final int PBS_ELEMENT_DOSE_POINT = 1;
    public static final int PBS_ELEMENT_DOSE_SEGMENT = 2;
}
