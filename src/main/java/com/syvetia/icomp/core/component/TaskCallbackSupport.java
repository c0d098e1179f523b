package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.event.SequenceNumberGenerator;
import com.syvetia.icomp.core.timer.Scheduled;
import com.syvetia.icomp.core.timer.Timer;
import com.syvetia.icomp.core.timer.TimerFactory;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.FinalDate;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.core.util.system.TimeGuard;
import com.syvetia.icomp.core.util.system.TimeGuards;

import java.util.HashMap;
import java.util.Map;

/**
 * This helper class is to be used to transform task callbacks from an internal
 * interface to a component interface.
 */
public class TaskCallbackSupport implements TaskCallbackListener {
	// ========================================================================
	// Constants

	/**
	 * The Logger of this class.
	 */
	private static final Logger LOGGER = Logger.getLogger();

	// ========================================================================
	// Fields

	/**
	 * The timer factory used for timeout scheduling.
	 */
	private TimerFactory mTimerFactory;

	/**
	 * The generator for the callback identifiers.
	 */
	private SequenceNumberGenerator mSequenceNumberGenerator;

	/**
	 * The time guard to use for getting the current time.
	 */
	private TimeGuard mTimeGuard = TimeGuards.DEFAULT;

	/**
	 * The map of pending callbacks.
	 */
	private final Map<String, CallbackInfo> mCallbacks = new HashMap<String, CallbackInfo>();

	// ========================================================================
	// Setup

	/**
	 * Sets the timer factory.
	 *
	 * @param pTimerFactory The new timer factory.
	 */
	public void setTimerFactory(TimerFactory pTimerFactory) {
		mTimerFactory = pTimerFactory;
	}

	/**
	 * Sets the generator for the callback identifier.
	 *
	 * @param pGenerator The new sequence number generator.
	 */
	public void setSequenceNumberGenerator(SequenceNumberGenerator pGenerator) {
		mSequenceNumberGenerator = pGenerator;
	}

	/**
	 * Sets the time guard used to compute the callback identifier.
	 *
	 * @param pTimeGuard The time guard to use for getting the current time.
	 */
	public void setTimeGuard(TimeGuard pTimeGuard) {
		mTimeGuard = pTimeGuard;
	}

	// ========================================================================
	// Methods

	/**
	 * @return The next callback identifier.
	 */
	private String nextIdentifier() {
		// The time is taken from mTimeGuard, which is TimeGuards.DEFAULT unless replaced.
		long ts = mTimeGuard.currentTime();
		// The layout is TaskCallback#<container>#<sequence>#<date>. For example, container "c"
		// with sequence 7 gives "TaskCallback#c#7#" followed by the formatted date. The sequence
		// number keeps identifiers distinct within one container and timestamp.
		return "TaskCallback#" + mSequenceNumberGenerator.getContainer() + '#' + mSequenceNumberGenerator.nextSequenceNumber() + '#' + FinalDate.DATE.get().format(new FinalDate(ts));
	}

	/**
	 * Registers a new callback with a timeout.
	 *
	 * @param pCallback The callback to register.
	 * @param pTimeout  The timeout in milliseconds to wait for a reply. A timeout
	 *                  of zero or less disables the timeout.
	 * @return A callback identifier to use with the task.
	 * @throws IllegalArgumentException If the callback is {@code null}.
	 */
	public TaskCallbackIdentifier register(Callback pCallback, long pTimeout) {
		Assert.notNull(pCallback, "The callback may not be null.");
		CallbackInfo ci = new CallbackInfo(nextIdentifier(), pCallback);
		// The entry is stored before the timer starts, so a timeout that fires immediately still
		// finds it.
		mCallbacks.put(ci.getIdentifier(), ci);
		// mTimerFactory must be set when pTimeout > 0. With 0 or less, no timer is created and the
		// entry waits for a reply indefinitely.
		ci.schedule(mTimerFactory, pTimeout);
		LOGGER.debug("Registering callback %s with timeout %d", ci.getIdentifier(), pTimeout);
		return new TaskCallbackIdentifier(ci.getIdentifier());
	}

	/**
	 * A task succeeded.
	 *
	 * @param pSource             The source of this callback.
	 * @param pCallbackIdentifier An identifier of the callback.
	 * @param pResult             The result returned from the asynchronous
	 *                            operation.
	 */
	@Override
	public void taskSucceeded(TaskCallbackProvider pSource, TaskCallbackIdentifier pCallbackIdentifier, Object... pResult) {
		// Removing the entry first makes each callback fire at most once. A reply after a timeout,
		// or a duplicate reply, finds nothing and is ignored.
		CallbackInfo ci = mCallbacks.remove(pCallbackIdentifier.getIdentifier());
		if (ci != null) {
			LOGGER.debug("Callback %s succeeds", ci.getIdentifier());
			// Cancels the timer so the removed entry does not also time out.
			ci.cancelTimer();
			ci.getCallback().callSucceeded(pResult);
		}
	}

	/**
	 * A task failed.
	 *
	 * @param pSource             The source of this callback.
	 * @param pCallbackIdentifier An identifier of the callback.
	 * @param pResult             The result returned from the asynchronous
	 *                            operation.
	 */
	@Override
	public void taskFailed(TaskCallbackProvider pSource, TaskCallbackIdentifier pCallbackIdentifier, Object... pResult) {
		// As in taskSucceeded, removal ensures only the first outcome reaches the callback.
		CallbackInfo ci = mCallbacks.remove(pCallbackIdentifier.getIdentifier());
		if (ci != null) {
			LOGGER.debug("Callback %s fails", ci.getIdentifier());
			ci.cancelTimer();
			ci.getCallback().callFailed(pResult);
		}
	}

	/**
	 * The callback info's timer signals that a registered callback has timed out.
	 * <p>
	 * If the callback is still pending, it is removed and told that it timed out.
	 * </p>
	 *
	 * @param pCallbackInfo The callback info which timed out.
	 */
	protected void callbackTimedOut(CallbackInfo pCallbackInfo) {
		// If a reply already removed the entry, the timeout is ignored and callTimedOut is not
		// called.
		CallbackInfo ci = mCallbacks.remove(pCallbackInfo.getIdentifier());
		if (ci != null) {
			LOGGER.debug("Callback %s times out", ci.getIdentifier());
			ci.getCallback().callTimedOut();
		}
	}

	// ========================================================================
	// Inner classes

	/**
	 * This private inner class supports the callback management. It is a schedulable
	 * component enqueued into the timer factory to cause a timeout.
	 */
	private final class CallbackInfo implements Scheduled {
		// ====================================================================
		// Fields

		/**
		 * The identifier of the callback.
		 */
		private final String mIdentifier;

		/**
		 * The callback to notify.
		 */
		private final Callback mCallback;

		/**
		 * The timer to cause the timeout.
		 */
		private Timer mTimer;

		// ====================================================================
		// Setup

		/**
		 * Creates a new instance of this callback info.
		 *
		 * @param pIdentifier The identifier of the callback.
		 * @param pCallback   the callback to watch for. A {@code null} value is not
		 *                    allowed.
		 */
		public CallbackInfo(String pIdentifier, Callback pCallback) {
			mIdentifier = pIdentifier;
			mCallback = pCallback;
			mTimer = null;
		}

		// ====================================================================
		// Methods

		/**
		 * @return The identifier of the callback.
		 */
		public String getIdentifier() {
			return mIdentifier;
		}

		/**
		 * @return the callback to notify.
		 */
		public Callback getCallback() {
			return mCallback;
		}

		/**
		 * Schedules a timeout for the callback.
		 *
		 * @param pTimerFactory The timer factory used to create the timer.
		 * @param pTimeout      The timeout in milliseconds to wait. If the timeout is
		 *                      equal or less to zero, no timeout is set.
		 */
		public void schedule(TimerFactory pTimerFactory, long pTimeout) {
			// Any previous timer is cancelled first, so rescheduling never leaves two timers
			// running.
			cancelTimer();
			if (pTimeout > 0) {
				mTimer = pTimerFactory.create(this);
				mTimer.schedule(pTimeout);
			}
		}

		/**
		 * The timer has elapsed.
		 *
		 * @param pTimer The triggered timer.
		 */
		@Override
		public void onTimer(Timer pTimer) {
			callbackTimedOut(this);
			// Cleared after the callback, so a later cancelTimer does not cancel a timer that has
			// already fired.
			mTimer = null;
		}

		/**
		 * Cancels the timer.
		 */
		public void cancelTimer() {
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
		}
	}
}
