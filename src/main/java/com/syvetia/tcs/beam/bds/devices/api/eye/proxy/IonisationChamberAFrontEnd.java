/*
 * Chamber A adds two axes of quality channels, X and Y, on top of the dosimetry chamber contract.
 * For each axis it takes a requested array of geometric factors and returns the per-channel
 * values. It also reports a maximum count, a sum, a mean and an RMS, and each reading has its own
 * property name so listeners can follow it.
 */
package com.syvetia.tcs.beam.bds.devices.api.eye.proxy;

public interface IonisationChamberAFrontEnd extends IonisationChamberWithDosimetryFrontEnd {
    /**
     * There are twelve channels on each axis. Code that builds the geometric factor arrays or
     * reads the channel arrays can size them from these constants.
     */
    int NUMBER_OF_X_QUALITY_CHANNELS = 12;
    int NUMBER_OF_Y_QUALITY_CHANNELS = 12;

    String X_QUALITY_CHANNELS_PROPERTY = "XQualityChannels";
    String Y_QUALITY_CHANNELS_PROPERTY = "YQualityChannels";
    
    String X_QUALITY_CHANNELS_MAX_COUNTS_PROPERTY = "XQualityChannelsMaxCounts";
    String X_QUALITY_CHANNELS_SUM_PROPERTY = "XQualityChannelsSum";
    String X_QUALITY_CHANNELS_MEAN_PROPERTY = "XQualityChannelsMean";
    String X_QUALITY_CHANNELS_RMS_PROPERTY = "XQualityChannelsRms";
    String Y_QUALITY_CHANNELS_MAX_COUNTS_PROPERTY = "YQualityChannelsMaxCounts";
    String Y_QUALITY_CHANNELS_SUM_PROPERTY = "YQualityChannelsSum";
    String Y_QUALITY_CHANNELS_MEAN_PROPERTY = "YQualityChannelsMean";
    String Y_QUALITY_CHANNELS_RMS_PROPERTY = "YQualityChannelsRms";

    /**
     * Each setter takes a whole array for one axis. No getter for the requested factors is
     * declared here.
     */
    void setRequestedXChannelsGeometricFactors(double[] pGeometricFactors);
    void setRequestedYChannelsGeometricFactors(double[] pGeometricFactors);

    double[] getXQualityChannels();
    double getXQualityChannelsMaxCounts();
    double getXQualityChannelsSum();
    double getXQualityChannelsMean();
    double getXQualityChannelsRms();

    double[] getYQualityChannels();
    double getYQualityChannelsMaxCounts();
    double getYQualityChannelsSum();
    double getYQualityChannelsMean();
    double getYQualityChannelsRms();
}
