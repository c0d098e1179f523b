package com.syvetia.pts.bms.devices.api;

import com.syvetia.icomp.devices.Device;

/**
 * Device whose whole setup can be started by a single call.
 */
public interface InitializableDevice extends Device
{
    /** (Short)cut for running all initialization tasks. */
    public void initialize();
}
