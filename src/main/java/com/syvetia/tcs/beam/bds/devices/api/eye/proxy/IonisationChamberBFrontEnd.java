/*
 * Chamber B adds one set of 32 quality channels to the dosimetry chamber contract. It takes a
 * requested geometric factor array and reports the channel values along with their max, sum, mean
 * and RMS.
 */
package com.syvetia.tcs.beam.bds.devices.api.eye.proxy;

public interface IonisationChamberBFrontEnd extends IonisationChamberWithDosimetryFrontEnd {
    int NUMBER_OF_QUALITY_CHANNELS = 32;

    String QUALITY_CHANNELS_PROPERTY = "qualityChannels";
    
    String QUALITY_CHANNELS_MAX_COUNTS_PROPERTY = "qualityChannelsMaxCounts";
    String QUALITY_CHANNELS_SUM_PROPERTY = "qualityChannelsSum";
    String QUALITY_CHANNELS_MEAN_PROPERTY = "qualityChannelsMean";
    String QUALITY_CHANNELS_RMS_PROPERTY = "qualityChannelsRms";

    /**
     * Unlike chamber A there is a single axis, so one array covers all the channels.
     */
    void setRequestedChannelsGeometricFactors(double[] pGeometricFactors);

    double[] getQualityChannels();
    double getQualityChannelsMaxCounts();
    double getQualityChannelsSum();
    double getQualityChannelsMean();
    double getQualityChannelsRms();
}
