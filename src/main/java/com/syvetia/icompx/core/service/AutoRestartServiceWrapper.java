/*
 * Starts a wrapped service, listens for its start and stop notifications, and while this wrapper
 * runs keeps retrying start on a repeating timer whenever the wrapped service goes down.
 * serviceStopped publishes the new state and arms the restart timer unless doStop has set
 * mStopping. onTimer calls start and cancels the timer once the wrapped service reports started.
 * Each state change is published both as an optional boolean property event on the event bus and
 * as a "connected" bean property change. getState derives a supervision state from the wrapper's
 * started flag, mStopping, mFirstStart and the wrapped service's started flag.
 */
package com.syvetia.icompx.core.service;

import com.syvetia.icomp.core.component.Component;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.PublishPropertiesEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyInfo;
import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.service.ServiceListener;
import com.syvetia.icomp.core.timer.Scheduled;
import com.syvetia.icomp.core.timer.Timer;
import com.syvetia.icomp.core.timer.TimerFactory;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Connected;
import com.syvetia.icomp.core.util.Logger;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Level;

/**
 * A wrapper to auto restart a service. This service supervises the start/stop of a wrapped service.
 * If the wrapped service stops anormally, then it is restarted every n seconds.
 */
public class AutoRestartServiceWrapper extends AbstractService implements
		ServiceListener, Scheduled, EventReceiver, Connected, Component {
	/**
	 * Restart interval in seconds.
	 */
	private static final int DEFAULT_RESTART_TIME = 5;

	/**
	 * Converts seconds to milliseconds.
	 */
	private static final long MILLIS_FACTOR = 1000L;

	public enum State {
		IDLE, STARTING, STARTED, FAULTY, STOPPING
	}

	private int mRestartTime = DEFAULT_RESTART_TIME;
	private TimerFactory mTimerFactory;
	private Service mWrappedService;
	/**
	 * Set in doStop and cleared in beforeStart. While it is set, no restart timer is armed, and a
	 * tick that is already pending cancels the timer instead of starting anything.
	 */
	private boolean mStopping = false;
	/**
	 * True from doStart until the first timer-driven start attempt, which lets getState tell
	 * STARTING from FAULTY.
	 */
	private boolean mFirstStart = false;
	private Timer mRestartTimer;
	private EventFactory mEventFactory;
	private EventBus mEventBus;
	private PropertyInfo mServiceStartedProperty;
	/**
	 * Clock time in milliseconds of the last start attempt made by the timer. It is zero until the
	 * first one and is used to shorten the next initial delay.
	 */
	private long mLastStartTime = 0;

	public void setTimerFactory(TimerFactory pTimerFactory) {
		Assert.notNull(pTimerFactory, "The timer factory may not be null.");

		mTimerFactory = pTimerFactory;
	}

	public void setEventFactory(EventFactory pEventFactory) {
		mEventFactory = pEventFactory;
	}

	public void setEventBus(EventBus pEventBus) {
		mEventBus = pEventBus;
	}

	public void setServiceStartedProperty(PropertyInfo pServiceStartedProperty) {
		// Null is allowed and turns event bus publishing off. A non-null property must have a
		// boolean definition.
		Assert
				.isTrue(
						pServiceStartedProperty == null
								|| pServiceStartedProperty.getDefinition().getType() == PropertyDefinition.Type.BOOLEAN,
						"The service started property is not valid.");

		mServiceStartedProperty = pServiceStartedProperty;
	}

	/**
	 * Sets the restart time delay. Default value is 5 seconds.
	 * @param pRestartTime
	 */
	public void setRestartTime(int pRestartTime) {
		Assert.isTrue(pRestartTime > 0, "The restart time must be positive.");

		mRestartTime = pRestartTime;
	}

	public void setWrappedService(Service pService) {
		Assert.notNull(pService, "The service may not be null.");
		// The wrapped service can only be replaced while the wrapper is stopped.
		Assert.state(!isStarted(), "The service may not be already started.");

		mWrappedService = pService;
	}

	public Service getWrappedService() {
		return mWrappedService;
	}

	/**
	 * The property event is sent only when a started property is configured. The "connected"
	 * change always fires, because the old value passed is the opposite of the new one.
	 */
	private void publishServiceState(boolean isStarted) {
		PropertyInfo p = mServiceStartedProperty;

		if (p != null) {
			Set<Property<?>> properties = new TreeSet<Property<?>>();
			properties.add(p.getDefinition().createProperty(isStarted, p.getIndex()));
			mEventBus.publish(mEventFactory.createPropertiesChangedEvent(p.getOwner(), properties));
		}

		mSupport.firePropertyChange("connected", !isStarted, isStarted);
	}

	@Override
	public void serviceStarted(Service pService) {
		publishServiceState(true);
	}

	@Override
	public void serviceStopped(Service pService) {
		publishServiceState(false);

		// Holding the lock keeps the mStopping check consistent with doStop, which is
		// synchronized.
		synchronized (this) {
		// Don't start timer if we're stopping
			if (!mStopping) {
				startRestartTimer();
			}
		}
	}

	private synchronized void startRestartTimer() {
		// At most one restart timer exists at a time; later calls do nothing while one runs.
		if (mRestartTimer == null && !mStopping) {
			long delay = 0L;
			long now = new Date().getTime();

			mLastStartTime = (mLastStartTime == 0) ? now : mLastStartTime;
			// Subtracts the time since the last attempt from the interval. Example: with 5 s and
			// the last attempt 2000 ms ago, the delay is 5000 - 2000 = 3000 ms. On the very first
			// call the time is set to now, giving 5000 ms. If more than 5 s have passed, the delay
			// is 0.
			delay = Math.max(0, (mRestartTime * MILLIS_FACTOR) - (now - mLastStartTime));

			getLogger()
					.info(
							"Start trying to restart the wrapped service %s every %d seconds. Initial delay is %d seconds",
							mWrappedService.getName(), mRestartTime, (delay / MILLIS_FACTOR));
			mRestartTimer = mTimerFactory.create(this);
			// After the initial delay, the timer repeats every mRestartTime seconds until
			// stopRestartTimer cancels it.
			mRestartTimer.schedule(delay, mRestartTime * MILLIS_FACTOR);
		}
	}

	private synchronized void stopRestartTimer() {
		if (mRestartTimer != null) {
			mRestartTimer.cancel();
			mRestartTimer = null;
		}
	}

	// //////////////////////////////////////////////////////////////////
	// Service implementation
	// //////////////////////////////////////////////////////////////////

	@Override
	public Category getCategory() {
		return mWrappedService.getCategory();
	}

	@Override
	protected void beforeStart() {
		Assert.notNull(mWrappedService, "The wrapped service must be configured.");
		Assert.notNull(mTimerFactory, "The timer factory must be configured.");
		if (mServiceStartedProperty != null) {
			Assert.notNull(mEventBus, "The event bus must be configured.");
			Assert.notNull(mEventFactory, "The event factory must be configured.");
		}

		// Cleared here so that a wrapper started again after a stop can arm the timer again.
		mStopping = false;
	}

	@Override
	protected synchronized void doStart() throws Exception {
		mFirstStart = true;
		// The listener is added before start so that notifications from this first start are
		// published.
		mWrappedService.addServiceListener(this);
		mWrappedService.start();

		// If the wrapped service isn't started, we start the timer
		if (!mWrappedService.isStarted()) {
			// If a stop notification has already armed the timer, this call does nothing, because
			// a timer exists.
			startRestartTimer();
		}
	}

	@Override
	protected synchronized void doStop() throws Exception {
		// When we are stopping, we don't care anymore about the behavior of the wrapped service
		mStopping = true;
		stopRestartTimer();
		mWrappedService.stop();
		mWrappedService.removeServiceListener(this);
	}

	// //////////////////////////////////////////////////////////////////
	// Scheduled implementation
	// //////////////////////////////////////////////////////////////////

	@Override
	public synchronized void onTimer(Timer pTimer) {
		// Stopping the service is requested
		if (mStopping) {
			// This handles a tick that was already pending when doStop ran.
			stopRestartTimer();
			return;
		}

		// Otherwise we restart the wrapper service
		getLogger().debug("Attempting to restart wrapped service %s.", mWrappedService.getName());
		// Recorded so that the initial delay of a later timer is measured from this attempt.
		mLastStartTime = new Date().getTime();
		// The start attempt runs with this thread's log level set to OFF. The level is reset with
		// null on both outcomes below.
		Logger.setThreadLevel(Level.OFF);
		mWrappedService.start();
		// From here on, a wrapped service that is down is reported as FAULTY instead of STARTING.
		mFirstStart = false;

		// Can we restart the service correctly?
		if (mWrappedService.isStarted()) {
			// We can, we stop this timer
			Logger.setThreadLevel(null);
			getLogger().info("Wrapped service %s is restarted.", mWrappedService.getName());
			// Once a later stop notification arrives, serviceStopped arms a new timer with its
			// delay based on mLastStartTime.
			stopRestartTimer();
		} else {
			// We didn't, the timer keeps running and we try again later
			getLogger().warn("Cannot start wrapped service %s, we'll try again later.",
					mWrappedService.getName());
		}
		Logger.setThreadLevel(null);
	}

	// //////////////////////////////////////////////////////////////////
	// Supervision implementation
	// //////////////////////////////////////////////////////////////////

	/**
	 * Gets the state of this auto-restart wrapper.
	 */
	public State getState() {
		// The order of checks matters: a wrapper that is not started is IDLE, and a stopping
		// wrapper is STOPPING, whatever the wrapped service's own state is.
		if (!isStarted()) {
			return State.IDLE;
		} else if (mStopping) {
			return State.STOPPING;
		} else if (mWrappedService.isStarted()) {
			return State.STARTED;
		} else if (mFirstStart) {
			return State.STARTING;
		}

		return State.FAULTY;
	}

	/**
	 * Gets the name of the wrapped service.
	 */
	public String getWatchedName() {
		return mWrappedService.getName();
	}

	@Override
	public void receive(Event pEvent) {
		if (pEvent instanceof PublishPropertiesEvent) {
			// On a publish request the current state is sent again, using the wrapped service's
			// started flag.
			publishServiceState(mWrappedService.isStarted());
		}
	}

	/**
	 * Source of the "connected" changes that publishServiceState fires and that listeners
	 * registered through the Connected methods receive.
	 */
	private final PropertyChangeSupport mSupport = new PropertyChangeSupport(this);

	@Override
	public void addPropertyChangeListener(PropertyChangeListener pListener) {
		mSupport.addPropertyChangeListener(pListener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener pListener) {
		mSupport.removePropertyChangeListener(pListener);
	}

	@Override
	public boolean isConnected() {
		return mWrappedService.isStarted();
	}
}
