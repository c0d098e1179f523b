/*
 * Gives range bounds for a given modulation and modulation bounds for a given range, all as
 * doubles.
 */
package com.syvetia.tcs.beam.bds.devices.api.eye;

public interface RangeAndModulationThresholdsHolder {
    double getMinRange(double pModulation);
    double getMaxRange(double pModulation);
    double getMinModulation(double pRange);
    double getMaxModulation(double pRange);
}
