package com.syvetia.icomp.devices;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

/**
 * This interface is the base abstraction for the interaction with any
 * Device-Component. By implementing this interface, information about the
 * devices operability can be retrieved, if it is working properly or if it is
 * faulty. It must be assumed that a device includes an internal state machine
 * that can alway be in one of the valid states represented by the
 * following enum.
 */
public interface Device extends PropertyChangeProvider {
	/**
	 * The name of the property representing the current operating state.
	 */
	String DEVICE_STATE_PROPERTY = "deviceState";

	/**
	 * The status, if the controller runs as defined in its configuration.
	 */
	String AS_REQUESTED_PROPERTY = "asRequested";

	/**
	 * Returns the name of the device. Not null must be valid!
	 * 
	 * @return The name of the device.
	 */
	String getDeviceName();

	/**
	 * Returns the type of the device. This may be a logic string value like
	 * <code>processing-module</code> or an application-following value like
	 * <code>edge-deburring</code>. Mustn't be <code>null</code>.
	 * 
	 * @return The device-type.
	 */
	String getDeviceType();

	/**
	 * Method for retrieving the execution or operating state of the device. This
	 * state, which will be represented by the states enumerated in the State
	 * enum. Does not return <code>null</code>.
	 * 
	 * @return The state of the device.
	 */
	State getDeviceState();

	/**
	 * The operation specifies that a Device has to evaluate the information
	 * about its runtime-properties and compares them to the properties that have
	 * been passed previously e.g. statically through arguments passed to the given
	 * Device on startup or dynamically, via some defined interface operations.
	 * Example comparison could mean comparing the published rate of the component
	 * to a value provide by the user to check if the device is working as
	 * requested. The flag is set to <code>true</code> if the device is running
	 * as it was instructed to do through its properties and configurations.
	 * 
	 * @return {@code true} if the device is running as it was requested.
	 */
	boolean isAsRequested();

	/**
	 * When the device is in the <code>UNHEALTHY</code>-State forcing a reset of
	 * the operation may be necessary to make the device switch back to a working
	 * state. An example could be if the device state change to <code>UNHEALTHY</code>
	 * because no data or messages are received or published. A fix of this issue
	 * may be to reconnect to the source or to issue a reconfiguration.
	 */
	void reset();

	/**
	 * This enum provides the possible states of functioning of the device.
	 * 
	 * <ul>
	 * <li>The Stage <code>OFF</code> represents a device that was not
	 * registered in the middleware yet or a hardware component which is not
	 * turned on.</li>
	 * <li>The Stage <code>READY</code> represents a correctly initialized
	 * device that is ready to be used in ordinary operation.</li>
	 * <li>The Stage <code>BUSY</code> represents a device that is working on
	 * one or more scheduled tasks.</li>
	 * <li>The Stage <code>UNHEALTHY</code> is set, if the device is in a
	 * related layer, which points to may be issues but still remains to work as
	 * requested by the caller. E.g. if a queue is going to fill up or useful data
	 * was missing for one tick.</li>		
	 * <li>The Stage <code>FAULTY</code> represents a resource that faulted and
	 * cannot be used until the errors are corrected.</li>
	 * <li>The Stage <code>UNKNOWN</code> represents a device that must not be
	 * registered in the middleware yet.</li>
	 * </ul>
	 */
	enum State {
		/**
		 * Only UNKNOWN, UNHEALTHY, FAULTY, BUSY and READY take part in the composite aggregation.
		 */
		UNKNOWN, OFF, INITIALIZING, READY, BUSY, FAULTY, UNHEALTHY
	}

}
