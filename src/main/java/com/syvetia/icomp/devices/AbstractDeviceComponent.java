package com.syvetia.icomp.devices;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.ComponentMethod;
import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.icomp.core.component.ComponentPropertyGetter;
import com.syvetia.icomp.core.util.Assert;

/**
 * This class is a bare-bone {@link Device}.
 */
public class AbstractDeviceComponent extends AbstractComponent implements Device {

	/**
	 * The device name is the component name.
	 */
	@Override
	public String getDeviceName() {
		return getName();
	}

	/**
	 * Per default the type of a device is set to the fully-qualified class name.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public String getDeviceType() {
		// Subclasses that need a logical type override this.
		return getClass().getName();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@ComponentPropertyGetter
	public Device.State getDeviceState() {
		return mDeviceState;
	}

	/**
	 * Sets the device state.
	 * 
	 * @param pState
	 *          The to-be-set state. MUST NOT be <code>null</code>.
	 */
	protected void setDeviceState(Device.State pState) {
		Assert.notNull(pState, "The state must be given.");
		Device.State old = mDeviceState;
		mDeviceState = pState;
		// The component support decides whether equal old and new values fire.
		firePropertyChange(DEVICE_STATE_PROPERTY, old, pState);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@ComponentPropertyGetter
	public boolean isAsRequested() {
		return mAsRequested;
	}

	/**
	 * Sets the flag {@link #mAsRequested}.
	 * 
	 * @param pAsRequested
	 *          Flag if the device runs as it was requested.
	 */
	protected void setAsRequested(boolean pAsRequested) {
		boolean old = mAsRequested;
		mAsRequested = pAsRequested;
		firePropertyChange(AS_REQUESTED_PROPERTY, old, pAsRequested);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@ComponentMethod
	public void reset() {
		// nothing
	}

	/**
	 * The definition names bind these fields to the shared property definitions for state and
	 * as-requested.
	 */
	@ComponentProperty(definition = "Device.CommonState")
	private Device.State mDeviceState = Device.State.UNKNOWN;

	/**
	 * FALSE is a bad default for 'asRequested'. But this is the default for
	 * 'boolean'. Therefore it is not set specifically.
	 */
	@ComponentProperty(definition = "Device.AsRequested")
	private boolean mAsRequested;
}
