/*
 * Read side of the reference values: mean and RMS figures for the Ic1 and Ic23 groups on X and Y,
 * each looked up by an option string.
 */
package com.syvetia.tcs.beam.bds.devices.api.eye;

public interface CheckParametersPerOptionHolder {

	

    double getMeanIc1XReferenceValue(String pOption);

    double getMeanIc1YReferenceValue(String pOption);
    
    double getMeanIc23XReferenceValue(String pOption);

    double getMeanIc23YReferenceValue(String pOption);

    double getRmsIc1XReferenceValue(String pOption);

    double getRmsIc1YReferenceValue(String pOption);

    double getRmsIc23XReferenceValue(String pOption);

    double getRmsIc23YReferenceValue(String pOption);
}
