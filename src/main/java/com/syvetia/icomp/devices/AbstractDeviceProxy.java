package com.syvetia.icomp.devices;

import com.syvetia.icomp.core.component.ComponentProperty;

/**
 * Ein Proxy, der wichtige Funktionen des {@link Device}s bereit stellt. 
 */
public abstract class AbstractDeviceProxy extends com.syvetia.icomp.core.component.AbstractProxy implements Device {

	/**
	 * The device name is the name of the proxied component.
	 */
	@Override
	public String getDeviceName() {
		return getComponentName();
	}

	/**
	 * Per default the type of a device is set to the fully-qualified class name.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public String getDeviceType() {
		return getClass().getName();
	}

	@Override
	public boolean isAsRequested() {
		return mAsRequested;
	}

	@Override
	public Device.State getDeviceState() {
		return mDeviceState;
	}
	
	@Override
	public void reset() {
		// Reset runs on the remote component; locally nothing changes until its properties come
		// back.
		proxyRequest("reset");
	}

	/**
	 * These fields carry the remote component's values, starting at UNKNOWN and false until the
	 * first update.
	 */
	@ComponentProperty(definition = "Device.CommonState")
	private Device.State mDeviceState = Device.State.UNKNOWN;

	@ComponentProperty(definition = "Device.AsRequested")
	private boolean mAsRequested;
}
