/*
 * Device interface exposing a CuState and a connected flag, along with the names of those two
 * properties.
 */
package com.syvetia.pts.bms.bss.ecubtcu.api;

import com.syvetia.icomp.devices.Device;
import com.syvetia.pts.bms.common.config.CuState;

public interface Ecubtcu extends Device
{
   String STATE_PROPERTY = "state";
   String CONNECTED_PROPERTY = "connected";


   CuState getState();

   boolean isConnected();
}
