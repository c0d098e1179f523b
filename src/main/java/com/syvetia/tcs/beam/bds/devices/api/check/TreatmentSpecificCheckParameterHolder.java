/*
 * Setters for per-treatment check limits and reference values: irradiation times, range and
 * modulation bounds, and mean and RMS reference pairs.
 */
package com.syvetia.tcs.beam.bds.devices.api.check;

public interface TreatmentSpecificCheckParameterHolder extends CheckParameterHolder {

    void setExpectedIrradiationTime(int pExpectedIrradiationTime);

    void setMaxIrradiationTime(int pMaxIrradiationTime);


    void setMinRange(double pMinIc1XPosition);

    void setMaxRange(double pMaxIc1XPosition);

    void setMinModulation(double pMinModulation);
    void setMaxModulation(double pMaxModulation);

    /**
     * Reference values go in as X/Y pairs per group, Ic1 and Ic23, the same split that
     * CheckParametersPerOptionHolder reads back per option.
     */
    void setMeanIc1ReferenceValues(double pIc1MeanXReference, double pIc1MeanYReference);

    void setMeanIc23ReferenceValues(double pIc23MeanXReference, double pIc23MeanYReference);

    void setRmsIc1ReferenceValues(double pIc1RmsXReference, double pIc1RmsYReference);

    void setRmsIc23ReferenceValues(double pIc23RmsXReference, double pIc23RmsYReference);
}
