package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.ListenerEvent;
import com.syvetia.icomp.core.event.PointToPointEvent;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.event.PublishPropertiesEvent;
import com.syvetia.icomp.core.event.RequestEvent;
import com.syvetia.icomp.core.event.ResponseEvent;
import com.syvetia.icomp.core.event.SetPropertiesEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertySetHolder;
import com.syvetia.icomp.core.timer.Scheduled;
import com.syvetia.icomp.core.timer.Timer;
import com.syvetia.icomp.core.timer.TimerFactory;
import com.syvetia.icomp.core.util.Assert;

import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.beans.factory.annotation.Required;

/**
 * Receives events from the bus, dispatches them by type to overridable process methods, and groups
 * property changes raised while an event is handled into one PropertiesChangedEvent.
 */
public abstract class AbstractEventReceiver extends AbstractContainerElement implements EventReceiver {

	/**
	 * Base class for a any receiver of events in the system.
	 */
	protected AbstractEventReceiver() {
		// Not connected until both the event bus and the event factory have been set, so nothing
		// is published before then.
		mConnected = false;
		// A TreeSet keeps one entry per property in sort order, so properties must be mutually
		// comparable.
		mEventProperties = new TreeSet<Property<?>>();
		// Keyed by request event, so a response finds its call-back through the request it
		// answers.
		mCallbacks = new HashMap<RequestEvent, CallbackInfo>();
	}

	/**
	 * Logs the notification, distinguishing indexed changes, then hands it to the base class
	 * unchanged.
	 */
	public void propertyChange(PropertyChangeEvent pEvt) {
		if (pEvt instanceof IndexedPropertyChangeEvent) {
			IndexedPropertyChangeEvent e = (IndexedPropertyChangeEvent) pEvt;
			getLogger().debug(
				"Event receiver '%s' was notified of an IndexedPropertyChangeEvent(source=%s, property=%s, index=%s, old=%s, new=%s)", mName, pEvt
					.getSource(), pEvt.getPropertyName(), e.getIndex(), pEvt.getOldValue(), pEvt.getNewValue());
		} else {
			getLogger().debug(
				"Event receiver '%s' was notified of a PropertyChangeEvent(source=%s, property=%s, old=%s, new=%s)", mName, pEvt.getSource(),
				pEvt.getPropertyName(), pEvt.getOldValue(), pEvt.getNewValue());
		}
		super.propertyChange(pEvt);
	}

	/*** Event handling */
	public void receive(Event pEvent) {
		// If we have received a pointToPoint event, it is only valid for us and we should ignore
		// others.
		if (pEvent instanceof PointToPointEvent) {
			// The event is accepted when its target is either the registered name or the owner
			// name, which a subclass may return differently from the name.
			if (!mName.equals(((PointToPointEvent) pEvent).getTarget()) && !getOwner().equals(((PointToPointEvent) pEvent).getTarget())) {
				getLogger().warn(
					"Event receiver '%s' received a PointToPoint event [%s] targeted to '%s': ignoring that event.", mName, pEvent,
					((PointToPointEvent) pEvent).getTarget());
				return;
			}
		}
		// Set hold of the properties
		lockProperties();
		// Set current handled event.
		mHandledEvent = pEvent;
		// The try block pairs with the lock taken above, so the handled event is always cleared
		// and the lock always released, even when processing throws.
		try {
			// Log
			getLogger().debug("Event receiver '%s' received [%s].", mName, pEvent);
			// The order of these tests matters: the first matching type wins, and only an event
			// that matches none of them reaches processEvent.
			if (pEvent instanceof PropertiesChangedEvent || pEvent instanceof PropertiesValueEvent) {
				processValues(pEvent.getOrigin(), ((PropertySetHolder) pEvent).getProperties());
			} else if (pEvent instanceof SetPropertiesEvent) {
				// Set the event
				processSet(((PropertySetHolder) pEvent).getProperties());
			} else if (pEvent instanceof RequestEvent) {
				RequestEvent e = (RequestEvent) pEvent;
				processRequest(e.getOrigin(), e.getOperation(), e.getParameters());
			} else if (pEvent instanceof ResponseEvent) {
				ResponseEvent e = (ResponseEvent) pEvent;
				// The operation is taken from the original request carried by the response, not
				// from the response itself.
				processResponse(e.getOrigin(), e.getRequestEvent().getOperation(), e.isFailure(), e.getResult());
			} else if (pEvent instanceof ListenerEvent) {
				ListenerEvent e = (ListenerEvent) pEvent;
				processListener(e.getOrigin(), e.getEvent(), e.getParameters());
			} else if (pEvent instanceof PublishPropertiesEvent) {
				processPublish();
			} else {
				processEvent(pEvent);
			}
		} catch (Exception e) {
			// Exceptions from a handler are passed to the exception handler instead of
			// propagating, so one failing event does not break delivery on the bus.
			getExceptionHandler().handle(this, "Processing of event %s of event receiver %s threw an unexpected exception.", e, pEvent,
				getName());
		} finally {
			// Reset current handled event
			mHandledEvent = null;
			// Reset the properties.
			unlockProperties();
		}
	}

	/**
	 * Allow the sub-classes to handle arbitrary incoming events. This will be invoked only if not one of the other method are invoked.
	 * 
	 * @param pReceived - the received event.
	 */
	protected void processEvent(Event pReceived) {
	}

	/*** Notification mechanism for property locking */
	protected void publishLockedProperties() {
		// Sends the properties gathered while locked, then starts a new set so the one just sent
		// is not changed afterwards.
		if (!mEventProperties.isEmpty()) {
			sendChanges(mEventProperties);
			mEventProperties = new TreeSet<Property<?>>();
		}
	}

	/**
	 * While properties are locked, a change is deferred until the last unlock; otherwise it is
	 * sent right away as a set of one.
	 */
	protected void change(Property<?> pProperty) {
		if (isPropertiesLocked()) {
			// A property already waiting in the set cannot be added again; the waiting set is sent
			// first so the earlier change is not lost, and the property starts a new set.
			if (!mEventProperties.add(pProperty)) {
				// Force the publication of the list and create a new.
				publishLockedProperties();
			}
			// Change this single property.
			mEventProperties.add(pProperty);
		} else {
			// Unlocked: a one-element set is sent at once.
			Set<Property<?>> set = new TreeSet<Property<?>>();
			set.add(pProperty);
			sendChanges(set);
		}
	}

	/*** Properties that require a response. */
	protected void createRequestCallback(RequestEvent pEvent) {
		// Call-back attached through Callbacks for this request; when there is none, no tracking
		// is made and any response is ignored.
		Callback cb = Callbacks.callback();
		if (cb != null) {
			// Without a timer no time-out can be enforced, so the call-back is told at once that
			// it timed out and is never registered.
			if (getTimerFactory() == null) {
				getLogger().warn(
					"A call-back has been set, but we are not able to use it " + "because we don't have a timer factory.");
				// Fail immediately.
				cb.callTimedOut();
			} else {
				getLogger().debug("Create callback with delay %d", getResponseTimeOut());
				// The CallbackInfo schedules its own time-out and removes itself from this map
				// once it fires or a response arrives.
				mCallbacks.put(pEvent, new CallbackInfo(pEvent, cb, mCallbacks, getTimerFactory(), getResponseTimeOut()));
			}
		}
	}

	/**
	 * Only meaningful while a ResponseEvent is being handled; otherwise returns null.
	 */
	protected CallbackInfo getRequestCallback() {
		if (!(getHandledEvent() instanceof ResponseEvent)) {
			return null;
		}
		ResponseEvent re = (ResponseEvent) getHandledEvent();
		return getRequestCallback(re.getRequestEvent());
	}

	protected CallbackInfo getRequestCallback(RequestEvent pEvent) {
		return mCallbacks.get(pEvent);
	}

	/*** Send events to other event receivers */
	/**
	 * Publishes an event to the event bus. This method should be used by all sub-class to emit any notifications.
	 * 
	 * @param pEvent - the event emitted by the event receiver.
	 */
	protected void publish(Event pEvent) {
		// Events are silently dropped while not connected.
		if (mConnected) {
			getLogger().debug("Event receiver '%s' sending event [%s].", mName, pEvent);
			mEventBus.publish(pEvent);
		}
	}

	/**
	 * Requests an operation on <b>all</b> the receiver identified by the name pName.
	 * 
	 * @param pName - the name of the target of the request.
	 * @param pOperation - the name of the operation to process.
	 * @param pParameters - the parameters for that operation.
	 */
	protected void request(String pName, String pOperation, Object... pParameters) {
		if (mConnected) {
			// The call-back is registered before publishing, so a response that comes back during
			// publish still finds it.
			RequestEvent e = mEventFactory.createRequestEvent(mName, pName, pOperation, ComponentInterfaceHelper.convertFrom(pParameters));
			createRequestCallback(e);
			publish(e);
		}
	}

	protected void processRequest(String pName, String pOperation, Object... pParameters) {
		// Empty
	}

	/**
	 * Processes a response to a request. If the request originated from this instance, then the registered call-back will be told of
	 * the outcome.
	 * 
	 * @param pName - the name of the receiver that received the request of this event receiver.
	 * @param pOperation - the name of the operation that was requested.
	 * @param pFailure - a flag indicating wether or not the operation failed.
	 * @param pResult - additional parameters that could have been returned.
	 */
	protected void processResponse(String pName, String pOperation, boolean pFailure, Object... pResult) {
		// We can have a return.
		CallbackInfo ci = getRequestCallback();
		// Only responses to requests this receiver registered a call-back for reach a call-back; a
		// response can be reported only once because callback() removes the entry.
		if (ci != null) {
			if (pFailure) {
				ci.callback().callFailed(pResult);
			} else {
				ci.callback().callSucceeded(pResult);
			}
		}
	}

	protected void fire(String pEvent, Object... pParameters) {
		if (mConnected) {
			ListenerEvent e = mEventFactory.createListenerEvent(mName, pEvent, ComponentInterfaceHelper.convertFrom(pParameters));
			publish(e);
		}
	}

	protected void processListener(String pName, String pEvent, Object... pParameters) {
		// Empty.
	}

	/**
	 * Publishes the properties of the container.
	 * 
	 * @param pName - the name of the receiver that should process this request.
	 */
	protected void publish(String pName) {
		if (mConnected) {
			publish(mEventFactory.createPublishPropertiesEvent(mName, pName));
		}
	}

	/**
	 * Process a publication request.
	 */
	protected void processPublish() {
		// Empty.
	}

	protected void sendChanges(Set<Property<?>> pSet) {
		if (!pSet.isEmpty() && mConnected) {
			// Changes are sent under the owner name rather than the receiver name; an empty set
			// sends nothing.
			publish(mEventFactory.createPropertiesChangedEvent(getOwner(), pSet));
		}
	}

	/*** Send the set of properties as values. */
	protected void sendValues(Set<Property<?>> pSet) {
		if (!pSet.isEmpty() && mConnected) {
			publish(mEventFactory.createPropertiesValueEvent(getOwner(), pSet));
		}
	}

	/**
	 * This method is invoked when the container has received changed or forced values from another container.
	 * 
	 * @param pName - the name of the originator of the values.
	 * @param pSet - the properties carying those values. This set should be assimilated by the container.
	 */
	protected void processValues(String pName, Set<Property<?>> pSet) {
		// Empty by default.
	}

	/*** Set the properties via events. */
	protected void set(String pName, Property<?> pProperty) {
		Set<Property<?>> set = new TreeSet<Property<?>>();
		set.add(pProperty);
		set(pName, set);
	}

	protected void set(String pName, Set<Property<?>> pSet) {
		if (mConnected) {
			publish(mEventFactory.createSetPropertiesEvent(mName, pName, pSet));
		}
	}

	protected void processSet(Set<Property<?>> pSet) {
		// Empty by default.
	}

	/**
	 * Holds the event under processing. This can be used by any sub-class receiving an event that need to respond.
	 * 
	 * @return the event currently under processing. Only valid during the processing of an event.
	 */
	protected Event getHandledEvent() {
		return mHandledEvent;
	}

	/**
	 * Returns the name to fill in for a source in the events. This is the owner exposed by this class.
	 * 
	 * @return the string identifying this object in the event bus.
	 */
	protected String getOwner() {
		return mName;
	}

	/** Getters and setters */
	/**
	 * @return the name by which this event receiver is registered in the engine.
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Name is checked for null here; isInitialized depends on it being set.
	 */
	@Required
	public void setName(String pName) {
		Assert.notNull(pName, "The name may not be null.");
		mName = pName;
	}

	/**
	 * @return the event-bus to send events to.
	 */
	public EventBus getEventBus() {
		return mEventBus;
	}

	@Required
	public void setEventBus(EventBus pEventBus) {
		Assert.notNull(pEventBus, "The event-bus may not be null.");
		mEventBus = pEventBus;
		// Connected only when both bus and factory are set; either setter may be called first.
		mConnected = mEventBus != null && mEventFactory != null;
	}

	/**
	 * @return the event-factory used to generate new events.
	 */
	public EventFactory getEventFactory() {
		return mEventFactory;
	}

	@Required
	public void setEventFactory(EventFactory pEventFactory) {
		Assert.notNull(pEventFactory, "The event-factory may not be null.");
		mEventFactory = pEventFactory;
		mConnected = mEventBus != null && mEventFactory != null;
	}

	/**
	 * @return the timer factory that was given to this object. It can be null if no call-back is allowed.
	 */
	public TimerFactory getTimerFactory() {
		return mTimerFactory;
	}

	public void setTimerFactory(TimerFactory pTimerFactory) {
		mTimerFactory = pTimerFactory;
	}

	/**
	 * @return the length of time to wait for a response to the request.
	 */
	public long getResponseTimeOut() {
		return mResponseTimeOut;
	}

	public void setResponseTimeOut(long pTimeOut) {
		// Zero or negative time-outs are rejected; the value is in the same unit the timer's
		// schedule expects.
		Assert.isTrue(pTimeOut > 0, "The response time-out is not valid.");
		mResponseTimeOut = pTimeOut;
	}

	/** Initialization */
	/**
	 * An event receiver is considered fully initialized if at least the name was provided. All other properties are optional.
	 */
	public boolean isInitialized() {
		return mName != null;
	}

	/**
	 * Only logs when off-line; events published later in that state are dropped.
	 */
	protected void containerStarted() {
		if (!mConnected) {
			getLogger().info(
				"Component %s is working in off-line mode (i.e. it is not " + "operational to send events to the event bus).", getName());
		}
	}

	/** Members */
	private String mName;
	private boolean mConnected;
	private EventBus mEventBus;
	private EventFactory mEventFactory;
	private TimerFactory mTimerFactory;
	private long mResponseTimeOut = DEFAULT_RESPONSE_TIME_OUT;
	private final Map<RequestEvent, CallbackInfo> mCallbacks;
	private Event mHandledEvent;
	private Set<Property<?>> mEventProperties;
	/** Constants */
	public static final long DEFAULT_RESPONSE_TIME_OUT = 500L;

	/**
	 * Pairs a request with its call-back and a time-out timer; whichever comes first, the response
	 * or the timer, takes the call-back out of the map.
	 */
	protected static class CallbackInfo implements Scheduled {

		public CallbackInfo(RequestEvent pRequest, Callback pCallback, Map<RequestEvent, CallbackInfo> pMap, TimerFactory pTimerFactory,
				long pTimeOut) {
			mRequest = pRequest;
			mCallback = pCallback;
			mMap = pMap;
			// The timer is started in the constructor, so the time-out begins as soon as the
			// request is registered.
			mTimer = pTimerFactory.create(this);
			mTimer.schedule(pTimeOut);
		}

		@Override
		public void onTimer(Timer pTimer) {
			// Ignores notifications from any timer other than its own.
			if (pTimer == mTimer) {
				callback().callTimedOut();
			}
		}

		/**
		 * Each call cancels the timer and removes this entry, so the outcome is reported once
		 * only; a repeat call returns the call-back without it still being tracked.
		 */
		public Callback callback() {
			mTimer.cancel();
			mMap.remove(mRequest);
			return mCallback;
		}

		private final Timer mTimer;
		private final Map<RequestEvent, CallbackInfo> mMap;
		private final RequestEvent mRequest;
		private final Callback mCallback;
	}
}
