package com.syvetia.icomp.core.timer;

import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.util.Assert;

/**
 * Base class for synchronous factories.
 */
public abstract class AbstractSynchronousTimerFactory extends AbstractService implements TimerFactory {

    /**
     * {@inheritDoc}
     */
    public Timer create(Scheduled pScheduled) {
        // Creating a timer before start fails here, since there would be no internal timer to
        // schedule on.
        Assert.state(isStarted(), "%s %s is not started.", getClass().getSimpleName(), getName());
        TimerImpl timer = createTimer();
        timer.setScheduledObject(pScheduled);
        return timer;
    }

    /**
     * Returns the category of this service. The category is FACTORY.
     *
     * @return the category of this service (FACTORY)
     */
    public Service.Category getCategory() {
        return Service.Category.FACTORY;
    }

    /**
     * Creates an internal timer that can be used by this factory.
     *
     * @return the internal timer
     */
    protected abstract InternalTimer createInternalTimer();

    /**
     * Creates and returns the synchronous timer implementation to be used by
     * this factory.
     *
     * @return the synchronous timer implementation to be used by this factory
     */
    protected TimerImpl createTimer() {
    	return new TimerImpl();
    }

    /**
     * {@inheritDoc}
     */
    protected synchronized void doStart() {
        // Subclasses may return null; schedule() then throws rather than scheduling.
        mInternalTimer = createInternalTimer();
    }

    /**
     * {@inheritDoc}
     */
    protected synchronized void doStop() {
        // Stopping twice, or stopping when createInternalTimer returned null, fails here because
        // the field is null.
        mInternalTimer.dispose();
        mInternalTimer = null;
    }

    /**
     * Returns the internal timer.
     *
     * @return the internal timer
     */
    InternalTimer getInternalTimer() {
    	return mInternalTimer;
    }

    /**
     * Default timer implementation.
     */
    protected class TimerImpl implements Timer, Runnable {

        /**
         * Returns the state of the timer.
         *
         * @return the state of the timer
         */
        public TimerState getState() {
        	return mState;
        }

        /**
         * Sets the state of the timer. Callers synchronize on the timer.
         *
         * @param newState
         *            the new timer state
         */
        private void setState(TimerState newState) {
        	mState = newState;
        }

        /**
         * Tests whether the timer is in a specific state, and if so, sets a new
         * state.
         *
         * @param testState
         *            the state to test for
         * @param newState
         *            the new state to set if testState matches current state
         * @return true, if the state was set
         */
        private boolean TestAndSet(TimerState testState, TimerState newState) {
        	// Callers hold the timer lock, so the test and the set act as one step.
        	if (mState == testState) {
        		setState(newState);
        		return true;
        	}
        	return false;
        }

        /**
         * {@inheritDoc}
         */
        public final synchronized void schedule(long pDelay) {
        	mDelay = pDelay;
        	mPeriodic = false;
            // Any earlier task is cancelled first so at most one task per timer is live in the
            // internal timer.
            cancel();
        	// When called from within onTimer, this marks the reschedule so checkExpiracy in run()
        	// does not drop the new PENDING state back to IDLE.
        	mRescheduled = mProcessing;
            InternalTimer it = getInternalTimer();
        	if (it == null) {
        		throw new IllegalStateException("The timer factory is stopped. Cannot schedule timer.");
        	}
            mTimerTask = it.createTask(this);
            it.schedule(mTimerTask, pDelay);
            // PENDING is set last, overwriting the CANCELLING left by cancel().
            setState(TimerState.PENDING);
        }

        /**
         * {@inheritDoc}
         */
        public final synchronized void schedule(long pDelay, long pPeriod) {
            mDelay = pDelay;
            mPeriod = pPeriod;
            mPeriodic = true;
            cancel();
            // Same reschedule-from-callback handling as the single-shot schedule.
            mRescheduled = mProcessing;
        	InternalTimer it = getInternalTimer();
            if (it == null) {
            	throw new IllegalStateException("The timer factory is stopped. Cannot schedule timer.");
            }
        	mTimerTask = it.createTask(this);
            it.schedule(mTimerTask, pDelay, pPeriod);
            setState(TimerState.PENDING);
        }

        /**
         * {@inheritDoc}
         */
        public void run() {
            try {
                // Both flags are volatile because run() is not synchronized and executes on the
                // internal timer's thread.
                mProcessing = true;
                mRescheduled = false;
                mScheduled.onTimer(this);
            } finally {
                mProcessing = false;
                checkExpiracy();
            }
        }

        /**
         * Stub method. Overridden by timer implementations that need some
         * cancellation post-processing.
         */
        protected void postCancel() {
        }

        /**
         * {@inheritDoc}
         */
        public final synchronized void cancel() {
            // CANCELLING is kept while a callback is in progress; checkExpiracy moves it to IDLE
            // when that callback ends.
            setState(TimerState.CANCELLING);
            mRescheduled = false;
            if (mTimerTask != null) {
                InternalTimer it = getInternalTimer();
                if (it != null) {
                    it.cancelTask(mTimerTask);
                }
                mTimerTask = null;
            }
            // Runs while the timer lock is held, so subclasses may touch state guarded by this
            // timer.
            postCancel();
            if (!mProcessing) {
                setState(TimerState.IDLE);
            }
        }

		/**
		 * {@inheritDoc}
		 */
		public final String getName() {
			return mName;
		}

		/**
		 * {@inheritDoc}
		 */
		public final void setName(String pName) {
			mName = pName;
		}

		/**
		 * {@inheritDoc}
		 */
		public final Scheduled getScheduledObject() {
			return mScheduled;
		}

		/**
		 * Sets the scheduled object associated with the timer.
		 */
		void setScheduledObject(Scheduled pScheduled) {
			mScheduled = pScheduled;
		}

		/**
		 * Returns the delay for the timer.
		 *
		 * @return the delay of the timer
		 */
		public long getDelay() {
			return mDelay;
		}

		/**
		 * Returns the period for the timer.
		 *
		 * @return the period of timer
		 */
		public long getPeriod() {
			return mPeriod;
		}

		/**
		 * Returns true if the timer is periodic.
		 *
		 * @return true, if the timer is periodic
		 */
		public boolean isPeriodic() {
			return mPeriodic;
		}

    	/**
    	 * Returns the timer to IDLE after an expired single-shot or a
    	 * finished cancellation, unless it was rescheduled.
    	 */
		protected synchronized void checkExpiracy() {
			// A reschedule made during the callback wins; its PENDING state must survive.
			if (mRescheduled) {
				return;
			}
			// Periodic timers stay PENDING after each expiry; only single-shot ones go idle.
			if (!mPeriodic) {
				TestAndSet(TimerState.PENDING, TimerState.IDLE);
			}
			TestAndSet(TimerState.CANCELLING, TimerState.IDLE);
		}

    	/** The name of the timer. */
        private String mName = "Unassigned";

        /** The scheduled object linked with the timer. */
        private Scheduled mScheduled;

        /** The delay of the timer. */
        private long mDelay;

        /** The period of the timer. */
        private long mPeriod;

        /** Flag indicating whether the timer is periodic or single-shot. */
        private boolean mPeriodic;

        /** The internal timer task. */
        private Object mTimerTask;

        /** The timer state. */
        private TimerState mState = TimerState.IDLE;

        /** The processing flag. */
        protected volatile boolean mProcessing;

        /** The rescheduled flag. */
        protected volatile boolean mRescheduled;
    }

    /** The internal timer used by the timer factory. */
    private InternalTimer mInternalTimer;
}
