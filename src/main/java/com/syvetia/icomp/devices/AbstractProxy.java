package com.syvetia.icomp.devices;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertySetHolder;
import com.syvetia.icomp.core.util.Assert;

import java.util.HashSet;
import java.util.Set;

/**
 * This class implements the event-based communication as an
 * {@link EventReceiver}. A sub-class implementation must override the method
 * {@link #onReceiveProperty(Property)} to react on receive properties.
 * 
 * 
 * @deprecated use {@link AbstractDeviceComponent} or {@link AbstractDeviceProxy} instead
 */
@Deprecated
public abstract class AbstractProxy extends AbstractDevice implements Proxy,
    EventReceiver {

	// -------------------- Constructors --------------------

	/** Create a new instance of {@link AbstractProxy}. */
	protected AbstractProxy() {
		// Since these state information will be set as soon as possible, this
		// should provide a sensible default.
		setAsRequested(false);
		// A proxy knows nothing until the controller answers, so it starts as UNKNOWN rather than
		// READY.
		setDeviceState(Device.State.UNKNOWN);
	}

	// -------------------- Instance attributes --------------------

	/** see {#getEventBus}. */
	private EventBus mEventBus;

	/** see {#getEventFactory}. */
	private EventFactory mEventFactory;

	/** see {#getProxyName}. */
	private String mProxyName;

	/** see {#getControllerName}. */
	private String mControllerName;

	// -------------------- Implementation of Device --------------------

	/** {@inheritDoc} */
	@Override
	public String getDeviceName() {
		return getControllerName();
	}

	// -------------------- Communication --------------------

	/**
	 * For publishing, {@link PropertiesValueEvent} and
	 * {@link PropertiesChangedEvent} is used by the
	 * {@link AbstractController}.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void receive(Event pEvent) {
		// Value replies and change notifications are handled the same way, and every other event
		// is ignored.
		if (pEvent instanceof PropertiesValueEvent
		    || pEvent instanceof PropertiesChangedEvent) {
			updateProperties(((PropertySetHolder) pEvent).getProperties());
		}
	}

	/** {@inheritDoc} */
	@Override
	public void sync() {
		// Asks the controller to answer with all its values; the answer arrives later through
		// receive, not in this call.
		mEventBus.publish(mEventFactory.createPublishPropertiesEvent(mProxyName,
		    mControllerName));
	}

	/**
	 * Calls {@link #onReceiveProperty(Property)} for each received property.
	 * 
	 * @param pProperties
	 *          The received properties.
	 */
	public void updateProperties(Set<Property<?>> pProperties) {
		// The properties are applied one by one, with no defined order.
		for (Property<?> p : pProperties) {
			onReceiveProperty(p);
		}
	}

	/**
	 * Setter for properties. this proxy-implementation must
	 * be listening for change-events to update the property-values. Programmers
	 * must ensure that after setting the properties, they are refreshed, thus
	 * valid. An exception is the case where the implementation of a controller
	 * throws an exception after the property-refresh. The properties are also
	 * considered as valid in this case.
	 * 
	 * @param pProperties
	 *          The to be set properties, may not be <code>null</code>.
	 */
	public void setProperties(Set<Property<?>> pProperties) {
		// Only sends the request; local values change only when the controller publishes them
		// back.
		mEventBus.publish(mEventFactory.createSetPropertiesEvent(mProxyName,
		    mControllerName, pProperties));

	}

	/**
	 * Setter for one property.
	 * 
	 * @param pProperty
	 *          The to be set property.
	 */
	public void setProperty(Property<?> pProperty) {
		Assert.notNull(pProperty, "The property may not be null.");
		// A single property is wrapped in a one-element set so that it uses the same event as
		// setProperties.
		Set<Property<?>> set = new HashSet<Property<?>>();
		set.add(pProperty);
		setProperties(set);
	}

	/**
	 * Sends a request to the controller.
	 * 
	 * @param pOperation
	 *          The name of the operation.
	 * @param pParameters
	 *          the optional parameters.
	 */
	public void sendRequest(String pOperation, Object... pParameters) {
		Assert.notNull(pOperation, "The operation may not be null.");
		// An empty varargs call passes an empty array, which is allowed; only an explicitly null
		// array fails.
		Assert.notNull(pParameters, "The parameters may not be null.");
		mEventBus.publish(mEventFactory.createRequestEvent(mProxyName,
		    mControllerName, pOperation, pParameters));
	}

	// -------------------- Abstract methods --------------------

	/**
	 * Callback-method called when a property is received. The method must set the
	 * property at the implementing proxy.
	 * 
	 * @param pProperty
	 *          The property.
	 */
	protected abstract void onReceiveProperty(Property<?> pProperty);

	// -------------------- Getters and Setters --------------------

	/**
	 * @return The name of this proxy.
	 */
	public String getProxyName() {
		return mProxyName;
	}

	/**
	 * Sets the proxy-name. This is passed to all sent request-, set-properties-
	 * and publish-properties-events.
	 * 
	 * @param pProxyName
	 *          The to be set name. Must not be <code>null</code>.
	 */
	public void setProxyName(String pProxyName) {
		Assert.notNull(pProxyName, "The name may not be null.");
		mProxyName = pProxyName;
	}

	/**
	 * Returns the associated controller-name. This is the name of the remote
	 * controller represented by this proxy.
	 * 
	 * @return The controller-name.
	 */
	public String getControllerName() {
		return mControllerName;
	}

	/**
	 * Defines the name of the controller associated with this proxy instance. May
	 * not be <code>null</code>
	 * 
	 * @param pControllerName
	 *          The to be set controller-name.
	 */
	public void setControllerName(String pControllerName) {
		Assert.notNull(pControllerName, "The name may not be null.");
		mControllerName = pControllerName;
	}

	/**
	 * @return The used {@link EventBus}.
	 */
	public EventBus getEventBus() {
		return mEventBus;
	}

	/**
	 * Sets the used {@link EventBus}. This instance must be tuned with the
	 * proxy-name!
	 * 
	 * @param pEventBus
	 *          The to-be-set {@link EventBus} instance, MUST NOT be
	 *          <code>null</code>.
	 */
	public void setEventBus(EventBus pEventBus) {
		Assert.notNull(pEventBus, "The event-bus may not be null.");
		mEventBus = pEventBus;
	}

	/**
	 * Returns the used event-factory. This instance must be tuned with the used
	 * event-bus!
	 * 
	 * @return The used {@link EventFactory}.
	 */
	public EventFactory getEventFactory() {
		return mEventFactory;
	}

	/**
	 * Sets the {@link EventFactory} to use in this proxy. This instance must be
	 * tuned with the used event-bus!
	 * 
	 * @param pEventFactory
	 *          The to be set event-factory. MUST NOT be <code>null</code>.
	 */
	public void setEventFactory(EventFactory pEventFactory) {
		Assert.notNull(pEventFactory, "The event-factory may not be null.");
		mEventFactory = pEventFactory;
	}
}
