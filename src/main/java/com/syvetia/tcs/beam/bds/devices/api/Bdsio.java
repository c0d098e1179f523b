/*
 * Connected device that reports whether its heart beat is running, under the property name below.
 */
package com.syvetia.tcs.beam.bds.devices.api;

import com.syvetia.tcs.beam.bms.devices.api.ConnectedDevice;

public interface Bdsio extends ConnectedDevice
{
    String HEART_BEAT_RUNNING_PROPERTY = "heartBeatRunning";

    boolean isHeartBeatRunning();
}
