/*
 * Declares a valve that reports opened and closed states, with property names for publishing each.
 */
package com.syvetia.tcs.beam.bss.devices.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.icomp.devices.Device;

public interface Valve extends PropertyChangeProvider, Device {

    String VALVE_OPENED = "valveOpened";
    String VALVE_CLOSED = "valveClosed";
	
    boolean isValveOpened();

    boolean isValveClosed();
}
