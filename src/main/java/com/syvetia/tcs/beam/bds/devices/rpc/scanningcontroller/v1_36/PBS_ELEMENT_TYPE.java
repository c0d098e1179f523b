/*
 * Numbers three PBS element kinds as int codes: slew segment 0, dose point 1 and dose segment 2.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

/**
 * PBS Element Type interface
 * 
 */
public interface PBS_ELEMENT_TYPE {

	public static final int PBS_ELEMENT_SLEW_SEGMENT = 0;
	public static final int PBS_ELEMENT_DOSE_POINT = 1;
	public static final int PBS_ELEMENT_DOSE_SEGMENT = 2;

}
