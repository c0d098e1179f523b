package com.syvetia.tcs.beam.bms.devices.api;

import com.syvetia.icomp.devices.Device;

/**
 * Role interface for all devices that can be connected.
 *
 */

public interface ConnectedDevice extends Device {

    /** The name of the property describing the connection status.
     *  Value is <code>"connected"</code>. */
    String CONNECTED_PROPERTY = "connected";

    /**
     * Gets the connection status of the device.
     *
     * @return true if connected; false otherwise.
     */
    boolean isConnected();
}
