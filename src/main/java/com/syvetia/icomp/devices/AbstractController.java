package com.syvetia.icomp.devices;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.PublishPropertiesEvent;
import com.syvetia.icomp.core.event.RequestEvent;
import com.syvetia.icomp.core.event.SetPropertiesEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertySetHolder;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * This class serves as a helper class for the event-based communication. It
 * provides the following functionality:
 * <ul>
 * <li>Fires events {@link PropertiesChangedEvent}.</li>
 * <li>Receives events {@link PublishPropertiesEvent},
 * {@link SetPropertiesEvent} and {@link RequestEvent}.</li>
 * <li>Ability to respond to {@link PublishPropertiesEvent}s all properties.</li>
 * <li>Ability to set properties.</li>
 * <li>Implements property-listening for the beans properties of all sub-classes.
 * If a property is changed and has a {@link PropertyDefinition}, it is
 * published via the event-bus as {@link PropertiesChangedEvent}.</li>
 * </ul>
 * Additional there are helper-methods for properties with the primititve types
 * <code>boolean</code>, <code>int</code> and <code>double</code>.
 * 
 * 
 * @deprecated use {@link AbstractDeviceComponent} or
 *             {@link AbstractDeviceProxy} instead
 */
@Deprecated
public abstract class AbstractController extends AbstractDevice
		implements EventReceiver {

	// -- Protected static final attributes -------------------------

	/** The used logger. */
	protected static final Logger LOGGER = Logger.getLogger();

	// -- Private attributes -------------------------

	/** The event-bus. */
	private EventBus mEventBus;

	/** The event-factory. */
	private EventFactory mEventFactory;

	/** The name of the controller. */
	private String mControllerName;

	// -- Constructors ----------------------------------------------

	/** Create a new instance of {@link AbstractController}. */
	protected AbstractController() {
		// The devices are assumed as not requested but ready to use.
		setAsRequested(false);
		// Setting the state here fires a change event while the event bus and factory are still
		// unset, so no definition may be configured before construction finishes; the definitions
		// are null at this point, so only the beans event fires.
		setDeviceState(Device.State.READY);
	}

	// -- Public methods --------------------------------------------

	/** {@inheritDoc} */
	@Override
	public String getDeviceName() {
		return getControllerName();
	}

	// -- Event-receiving and reaction

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public void receive(Event pEvent) {
		// required because in some cases you are able to react on events directly
		// by overriding the following methods!
		if (pEvent instanceof PublishPropertiesEvent) {
			// A publish request is answered with every property, collected fresh by getProperties.
			publishProperties();
		} else if (pEvent instanceof SetPropertiesEvent) {
			// Each property in the set is handed to onSetProperty on its own, in the set's
			// iteration order, which a HashSet does not fix.
			PropertySetHolder set = (PropertySetHolder) pEvent;
			for (Property<?> p : set.getProperties()) {
				onSetProperty(p);
			}
		} else if (pEvent instanceof RequestEvent) {
			RequestEvent re = (RequestEvent) pEvent;
			// Requests that are not overridden are only logged; the parameters are passed through
			// unchecked and may be null.
			onRequest(re.getOperation(), re.getParameters());
		}
	}

	/**
	 * Must fill the given set with all properties of the controller.
	 * 
	 * @param pProperties
	 *          The to be filled set with properties.
	 */
	public abstract void getProperties(Set<Property<?>> pProperties);

	/**
	 * Called when a attribute should be set to the given value.
	 * 
	 * @param pProperty
	 *          The property.
	 */
	protected abstract void onSetProperty(Property<?> pProperty);

	/**
	 * Called when the given operaton should be performend with the given
	 * parameters. This method only logs the request, so it can be overriden if
	 * necessary.
	 * 
	 * @param pOperation
	 *          Name of operation.
	 * @param pParameters
	 *          the parameters.
	 */
	protected void onRequest(String pOperation, Object[] pParameters) {
		LOGGER.info("%s received request %s.", getControllerName(), pOperation);
	}

	/** Publishes all properties of the controller via the event-bus. */
	public void publishProperties() {
		// A new set for each call, so getProperties implementations may add freely without
		// clearing earlier results.
		Set<Property<?>> set = new HashSet<Property<?>>();
		getProperties(set);
		mEventBus.publish(mEventFactory.createPropertiesValueEvent(mControllerName,
				set));
	}

	// -- Changing properties

	/** {@inheritDoc} */
	@Override
	protected <T> void onPropertyChanged(String pName, T pOld, T pNew,
	    PropertyDefinition pDef, int pIndex) {

		// This repeats the base-class check so that an unchanged value publishes nothing on the
		// bus either; two null values still pass and are published.
		if (pOld != null && pNew != null && pOld.equals(pNew)) {
			return;
		}
		// The beans event fires before the bus event, so local listeners see the change first.
		super.onPropertyChanged(pName, pOld, pNew, pDef, pIndex);

		// Only properties with a definition reach the bus; a null definition keeps a change local
		// to beans listeners.
		if (pDef != null) {
			Set<Property<?>> set = new HashSet<Property<?>>();
			// The new value is wrapped with its index, and -1 stands for a non-indexed property.
			set.add(pDef.createProperty(pNew, pIndex));
			// The bus and factory must be set before any defined property changes, or this call
			// throws a NullPointerException.
			mEventBus.publish(mEventFactory.createPropertiesChangedEvent(
			    mControllerName, set));
		}
	}

	/**
	 * Sets the name of the controller. Must be configured tight with the name in
	 * the given {@link EventBus}
	 * 
	 * @param pControllerName
	 *          The to be set name. Must not be <code>null</code>.
	 */
	public void setControllerName(String pControllerName) {
		// The name is the sender of every published event, so it must match the name the bus knows
		// this controller by.
		Assert.notNull(pControllerName, "The name may not be null.");
		mControllerName = pControllerName;
	}

	/**
	 * Returns the name of the controller.
	 * 
	 * @return The name of the controller.
	 */
	public String getControllerName() {
		return mControllerName;
	}

	/**
	 * Sets the {@link EventBus}. Is used to register, remove and fire
	 * {@link Event}s to all other {@link EventReceiver}s.
	 * 
	 * @param pEventBus
	 *          The to be set {@link EventBus}. Must not be <code>null</code>.
	 */
	public void setEventBus(EventBus pEventBus) {
		Assert.notNull(pEventBus, "The event-bus may not be null.");
		mEventBus = pEventBus;
	}

	/**
	 * @return The {@link EventBus}.
	 */
	public EventBus getEventBus() {
		return mEventBus;
	}

	/**
	 * Sets the {@link EventFactory}. Used to create {@link Event}s, shared
	 * between all {@link EventReceiver}s.
	 * 
	 * @param pEventFactory
	 *          The to be set {@link EventFactory}. Must not be <code>null</code>.
	 */
	public void setEventFactory(EventFactory pEventFactory) {
		Assert.notNull(pEventFactory, "The event-factory may not be null.");
		mEventFactory = pEventFactory;
	}

	/**
	 * @return The {@link EventFactory}.
	 */
	public EventFactory getEventFactory() {
		return mEventFactory;
	}
}
