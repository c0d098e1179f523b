/*
 * Power supply device with three states and four commands, each command named by a request
 * constant.
 */
package com.syvetia.tcs.beam.bds.devices.api;

import com.syvetia.icomp.devices.Device;

public interface SmpsBlpscu extends Device
{
    String SMPS_STATE_PROPERTY = "smpsState";

    /**
     * Each request name matches a command below, for example REQUEST_ON_OPERATION with switchOn.
     */
    String REQUEST_ON_OPERATION = "requestOn";
    String REQUEST_OFF_OPERATION = "requestOff";
    String REQUEST_STANDBY_OPERATION = "requestStandby";
    String REQUEST_START_OPERATION = "requestStart";

    enum SmpsState
    {
        NON_OPERATIONAL, STANDBY, STARTED
    }

    /**
     * Reports only the three SmpsState values.
     */
    SmpsState getSmpsState();

    void switchOn();

    void switchOff();

    void standby();

    void start();
}
