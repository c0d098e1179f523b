package com.syvetia.pts.bms.bds.devices.api;

import com.syvetia.icomp.devices.Device;

/**
 * @class com.syvetia.pts.bms.bds.devices.api.BdsioDeviceSwingProxy
 */
public interface BdsioDeviceSwingProxy extends Device
{
}
