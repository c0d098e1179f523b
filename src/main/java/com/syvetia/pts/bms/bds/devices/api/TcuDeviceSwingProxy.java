package com.syvetia.pts.bms.bds.devices.api;

/**
 * Marker interface to give the developper the information that it has to implement some callbacks specific to TCU when
 * updating the TCU when the hosting device is "swung"
 *
 *
 */
public interface TcuDeviceSwingProxy {

}
