/*
 * The MLIC front end adds write-only requests to the base chamber. These cover left and right
 * geometric factors and channel switches, a proximal and distal range mode, the channel-to-range
 * offset and gain, and the range and modulation thresholds.
 */
package com.syvetia.tcs.beam.bds.devices.api.eye.proxy;

public interface MlicFrontEnd extends IonisationChamberFrontEnd {
    /**
     * There are 46 channels on each side. The left and right geometric factor setters take arrays
     * for these channels.
     */
    int NUMBER_OF_LEFT_QUALITY_CHANNELS = 46;
    int NUMBER_OF_RIGHT_QUALITY_CHANNELS = 46;

    void setRequestedLeftChannelsGeometricFactors(double[] pGeometricFactors);
    void setRequestedRightChannelsGeometricFactors(double[] pGeometricFactors);

    void setRequestedLeftChannels(boolean pLeftChannels);
    void setRequestedRightChannels(boolean pRightChannels);

    void setRequestedProximalAndDistalRange(boolean pProximalAndDistalRange);

    void setRequestedChannelToRangeOffset(double pChannelToRangeOffset);
    void setRequestedChannelToRangeGain(double pChannelToRangeGain);

    void setRequestedRangeDistalThreshold(double pRangeDistalThreshold);

    void setRequestedModulationProximalThreshold(double pModulationProximalThreshold);
}
