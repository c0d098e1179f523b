package com.syvetia.icomp.devices;

import com.syvetia.icomp.core.util.Assert;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * A composite device consists of others and fires aggregated state information
 * using the {@link PropertyChangeListener}-pattern.
 */
public class CompositeDevice implements Device, PropertyChangeListener {

	/**
	 * The name of this device. Initialized using {@link Object#toString()}.
	 */
	private String mDeviceName;

	/**
	 * The type of this device. Initialized as the class name.
	 */
	private String mDeviceType;

	/**
	 * The actual state if the device.
	 */
	private Device.State mDeviceState;

	/**
	 * The property 'as requested' of this device.
	 */
	private boolean mAsRequested;

	/**
	 * Supports the property-change-listeners.
	 */
	private PropertyChangeSupport mSupport = new PropertyChangeSupport(this);

	/**
	 * The list of devices.
	 */
	private List<Device> mDevices;

	/**
	 * The default constructor.
	 */
	public CompositeDevice() {
		// state information
		mAsRequested = false;
		// UNKNOWN and false remain until devices are set, matching the values computed for no
		// devices.
		mDeviceState = Device.State.UNKNOWN;
		// some names
		mDeviceName = toString();
		mDeviceType = getClass().getName();
	}

	/**
	 * Sets the list of devices.
	 * 
	 * @param pDevices
	 *          The list of devices. Unregisters property-listeners of the
	 *          previously set devices and registers at the new ones. If no
	 *          device is set, the device state is {@link Device.State#UNKNOWN}.
	 *          An empty list is treated like {@code null}. Devices may not
	 *          contain <code>null</code>.
	 * @post The state is recalculated and new property-change-listeners are set.
	 */
	public synchronized void setDevices(List<Device> pDevices) {
		// unregister first
		if (mDevices != null) {
			// This listener is removed from the old devices first, so they stop triggering
			// recomputation.
			for (Device d : mDevices) {
				d.removePropertyChangeListener(this);
			}
		}
		// Null is the single marker for no devices, so an empty list is stored as null.
		mDevices = null; // non-null is the condition to provide useful state.
		if (pDevices != null && pDevices.size() > 0) {

			// check and set property-change-listeners.
			for (Device d : pDevices) {
				// A null entry fails the assert after earlier entries already got the listener;
				// those are not removed again.
				Assert.notNull(d, "No device may be null.");
				d.addPropertyChangeListener(this);
			}
			// A copy, so later changes to the caller's list do not affect aggregation or listener
			// bookkeeping.
			mDevices = new ArrayList<Device>(pDevices);
		}
		// Update state information
		updateDeviceState();
		// Both values are recomputed and fired, even when the result is unchanged.
		updateAsRequested();
	}

	@Override
	public String getDeviceName() {
		return mDeviceName;
	}

	/**
	 * Sets the name of the device. The default is the object toString method.
	 * 
	 * @param pDeviceName
	 *          The to-be set name. Must not be <code>null</code>.
	 */
	public void setDeviceName(String pDeviceName) {
		Assert.notNull(pDeviceName, "The name of this device may not be null.");
		mDeviceName = pDeviceName;
	}

	@Override
	public String getDeviceType() {
		return mDeviceType;
	}

	/**
	 * Sets the type of the device. The default is the class name.
	 * 
	 * @param pDeviceType
	 *          The new device type. May not be <code>null</code>.
	 */
	public void setDeviceType(String pDeviceType) {
		Assert.notNull(pDeviceType, "The type of this device may not be null.");
		mDeviceType = pDeviceType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Device.State getDeviceState() {
		return mDeviceState;
	}

	/**
	 * @return {@code true} if all devices are running as requested.
	 */
	@Override
	public boolean isAsRequested() {
		return mAsRequested;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset() {
		// nothing
	}

	// -------------------
	// ---- Properties ----
	// ---------------------

	/**
	 * Allows to register another listener to the device.
	 * 
	 * @param pListener
	 *          the listener.
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener pListener) {
		mSupport.addPropertyChangeListener(pListener);
	}

	/**
	 * Allows to remove a previously registered listener from this device.
	 * 
	 * @param pListener
	 *          the listener. Same as in {@link #addPropertyChangeListener} -
	 *          method.
	 */
	@Override
	public void removePropertyChangeListener(PropertyChangeListener pListener) {
		mSupport.removePropertyChangeListener(pListener);
	}

	// ------------------------
	// ---- next level helper ----
	// ------------------------

	/**
	 * Called on changing properties of the contained devices.
	 * 
	 * @param pEvt
	 *          The arrived event.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent pEvt) {
		// These literals equal DEVICE_STATE_PROPERTY and AS_REQUESTED_PROPERTY; every other
		// property is ignored.
		if ("deviceState".equals(pEvt.getPropertyName())) {
			updateDeviceState();
		} else if ("asRequested".equals(pEvt.getPropertyName())) {
			updateAsRequested();
		}
	}

	/**
	 * Updates the device-state. Presumes that the device-state has changed and
	 * fires the related property-change-event.
	 */
	protected void updateDeviceState() {
		// The old value is read as an argument before the assignment runs, so the event carries
		// both values; PropertyChangeSupport drops the event when they are equal.
		mSupport.firePropertyChange(DEVICE_STATE_PROPERTY, mDeviceState,
		    mDeviceState = computeDeviceState());
	}

	/**
	 * Method for computing the total device state from the device states. The
	 * total state is the first of <code>UNKNOWN</code>, <code>UNHEALTHY</code>,
	 * <code>FAULTY</code> and <code>BUSY</code> which any device has, else
	 * <code>READY</code>. Without devices it is <code>UNKNOWN</code>.
	 * 
	 * @return The total state for all devices.
	 * @post All devices are retained.
	 */
	protected synchronized Device.State computeDeviceState() {
		// Without devices the total state is UNKNOWN.
		if (mDevices == null) {
			return Device.State.UNKNOWN;
		}

		Device.State current = Device.State.READY;
		for (Device d : mDevices) {
			Device.State ds = d.getDeviceState();
			// Priority runs UNKNOWN over UNHEALTHY over FAULTY over BUSY; for example READY,
			// FAULTY and UNHEALTHY give UNHEALTHY. OFF and INITIALIZING rank as READY.
			if (current == Device.State.UNKNOWN || ds == Device.State.UNKNOWN) {
				current = Device.State.UNKNOWN;
			} else if (current == Device.State.UNHEALTHY
			    || ds == Device.State.UNHEALTHY) {
				current = Device.State.UNHEALTHY;
			} else if (current == Device.State.FAULTY || ds == Device.State.FAULTY) {
				current = Device.State.FAULTY;
			} else if (current == Device.State.BUSY || ds == Device.State.BUSY) {
				current = Device.State.BUSY;
			}
		}
		return current;
	}

	/**
	 * Updates the as-requested-state. Presumes that the as-requested-information
	 * has changed and fires the related property-change-event.
	 */
	protected void updateAsRequested() {
		// The same argument evaluation order as updateDeviceState gives the old and new value.
		mSupport.firePropertyChange(AS_REQUESTED_PROPERTY, mAsRequested,
		    mAsRequested = computeAsRequested());
	}

	/**
	 * Method for computing the total as-requested state from the as-requested
	 * information from all devices. The routine defines the the total-state
	 * as-requested as follows:
	 * 
	 * <pre>
	 * Device1   Device2      Total
	 *  FALSE             FALSE      FALSE
	 *  FALSE             TRUE       FALSE
	 *  TRUE             FALSE       FALSE
	 *  TRUE              TRUE       TRUE 
	 * </pre>
	 * 
	 * Without devices it is <code>false</code>.
	 * 
	 * @return The total state as-requested for all devices.
	 * @post All devices are retained.
	 */
	protected synchronized boolean computeAsRequested() {
		if (mDevices == null) {
			// Without devices the result is false, although an empty AND would otherwise be true.
			return false;
		}
		boolean asRequested = true;
		for (Device d : mDevices) {
			// A logical AND over all devices; one false makes the total false.
			asRequested &= d.isAsRequested();
		}
		return asRequested;
	}
}
