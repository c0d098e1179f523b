package com.syvetia.pts.bms.devices.api;

import com.syvetia.pts.bms.devices.api.zennora.SwEventObject;

/**
 * Board whose state is refreshed from UDP event data instead of only from Modbus polling.
 */
public interface UdpUpdatableBoard
{
    /**
     * Updates board state with new UDP data.
     * 
     * @param pSwEventObject UDP data object.
     */
    public void updateState(SwEventObject pSwEventObject);
}
