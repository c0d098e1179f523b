/*
 * Watches one property of another component, the alive counter, and stops this service when that
 * counter's value has not changed within one monitor period. receive keeps only value or changed
 * events from the counter's owner and passes each property to processProperty. processProperty
 * sets a changed flag when the matching property carries a new value. onTimer runs once per
 * period: it clears the flag if it is set, and otherwise logs a warning, cancels the timer and
 * calls internalStop. The timer factory and the counter property must be set before start, as
 * beforeStart asserts.
 */
package com.syvetia.icompx.core.service;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyInfo;
import com.syvetia.icomp.core.property.PropertySetHolder;
import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.timer.Scheduled;
import com.syvetia.icomp.core.timer.Timer;
import com.syvetia.icomp.core.timer.TimerFactory;
import com.syvetia.icomp.core.util.Assert;

import java.util.Objects;

public class AliveCounterMonitorService extends AbstractService implements EventReceiver, Scheduled {
	// //
	// // Properties and config
	// //

	public static final long DEFAULT_MONITOR_PERIOD = 1000L;

	/**
	 * Monitor period in milliseconds, used both as the timer's initial delay and as its repeat
	 * interval.
	 */
	private long mMonitorPeriod = DEFAULT_MONITOR_PERIOD;

	private TimerFactory mTimerFactory;

	private PropertyInfo mAliveCounterProperty;

	public void setTimerFactory(TimerFactory pTimerFactory) {
		Assert.notNull(pTimerFactory, "The timer factory may not be null.");

		mTimerFactory = pTimerFactory;
	}

	public void setAliveCounterProperty(PropertyInfo pAliveCounterProperty) {
		Assert.notNull(pAliveCounterProperty, "The property may not be null.");

		mAliveCounterProperty = pAliveCounterProperty;
	}

	/**
	 * Zero and anything below it are rejected, and the int is widened to the long field.
	 */
	public void setMonitorPeriod(int pMonitorPeriod) {
		Assert.isTrue(pMonitorPeriod > 0, "The period may not be negative.");

		mMonitorPeriod = pMonitorPeriod;
	}

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();

		Assert.notNull(mAliveCounterProperty, "The alive counter property is not given.");
		Assert.notNull(mTimerFactory, "The timer factory is not given.");
	}

	// //
	// // State
	// //

	private Object mAliveCounter;

	/**
	 * Set by processProperty when a new value arrives and cleared by onTimer, always while holding
	 * the lock on this.
	 */
	private boolean mAliveCounterChanged;

	// //
	// // Life cycle
	// //

	@Override
	public Category getCategory() {
		return Category.IO;
	}

	@Override
	protected void doStart() throws Exception {
		// Forgets the value from an earlier run, so the first value received after a restart
		// counts as a change.
		mAliveCounter = null;
		// Starting with the flag set means the first tick only clears it, so the counter has up to
		// two periods to change for the first time (with 1000 ms, until the tick at 2000 ms).
		mAliveCounterChanged = true;
		mMonitorTimer = mTimerFactory.create(this);
		// First tick after one period, then one every period.
		mMonitorTimer.schedule(mMonitorPeriod, mMonitorPeriod);
	}

	@Override
	protected void doStop() throws Exception {
		stopTimer();
	}

	private void stopTimer() {
		if (mMonitorTimer != null) {
			mMonitorTimer.cancel();
			mMonitorTimer = null;
		}
	}

	// //
	// // Timer members
	// //

	private Timer mMonitorTimer;

	/**
	 * Ticks from any timer other than the current one are ignored, which is checked by identity.
	 */
	@Override
	public void onTimer(Timer pTimer) {
		// Test if the counter's value has been received and has changed.

		if (mMonitorTimer == pTimer) {
			synchronized (this) {
				// Consuming the flag makes one change count for one period only, so the counter
				// must keep changing.
				if (mAliveCounterChanged) {
					mAliveCounterChanged = false;
					return;
				}
			}
			getLogger()
					.warn(
							"Stopping %s because alive counter %s has not been received within %s milliseconds",
							getName(), mAliveCounterProperty, mMonitorPeriod);
			// The timer is cancelled before internalStop so that no later tick repeats the warning
			// and the stop.
			stopTimer();
			internalStop();
		}
	}

	// //
	// // Event management
	// //

	// Intercept events containing the counter property.
	@Override
	public void receive(Event pEvent) {
		// Filter messages: must be from the watched component.

		if (!mAliveCounterProperty.getOwner().equals(pEvent.getOrigin())) {
			// Only events whose origin equals the owner of the watched property are considered.
			return;
		}

		// Filter message content: must contain values.

		if (!((pEvent instanceof PropertiesValueEvent) || (pEvent instanceof PropertiesChangedEvent))) {
			return;
		}

		// Analyze the properties.

		for (Property<?> p : ((PropertySetHolder) pEvent).getProperties()) {
			processProperty(p);
		}
	}

	private void processProperty(Property<?> pProperty) {
		// A property matches only on both the same index and the same definition. The comparison
		// uses Objects.equals, so the first non-null value counts as a change, while a null value
		// received when nothing was stored yet does not.
		if ((pProperty.getIndex() == mAliveCounterProperty.getIndex())
				&& (pProperty.getPropertyDefinition().equals(mAliveCounterProperty.getDefinition()))) {
			synchronized (this) {
				if (!Objects.equals(mAliveCounter, pProperty.getValue())) {
					// Alive counter has changed!!!
					mAliveCounter = pProperty.getValue();
					mAliveCounterChanged = true;
				}
			}
		}
	}
}
