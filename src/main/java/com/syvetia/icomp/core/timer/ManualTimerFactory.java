package com.syvetia.icomp.core.timer;

import com.syvetia.icomp.core.util.Assert;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A manually controlled timer factory.
 */
public class ManualTimerFactory implements TimerFactory {

    /**
     * {@inheritDoc}
     */
    public Timer create(Scheduled pScheduled) {
        // Refused here because expire() calls onTimer on the scheduled object without a check.
        Assert.notNull(pScheduled, "The scheduled object may not be null.");
        return new ManualTimer(pScheduled);
    }

    /**
     * Returns the scheduled timer that belongs to the specified scheduled
     * object. The method only returns the first matching timer.
     *
     * @param pScheduled
     *            the scheduled object whose timer we're looking for
     * @return the scheduled timer, or null if no matching timer was found
     */
    public Timer getScheduledTimer(Scheduled pScheduled) {
        // Hash map order, so with several timers for one object which one is "first" is not
        // defined.
        for (Timer t : mScheduled.keySet()) {
            // A null argument throws NullPointerException here when any timer is registered.
            if (pScheduled.equals(t.getScheduledObject())) {
                return t;
            }
        }
        return null;
    }

    /**
     * Returns the scheduled timer that belongs to the specified name. The
     * method only returns the first matching timer.
     *
     * @param pName
     *            the name of the timer
     * @return the scheduled timer, or null if no timer with matching name was
     *         found
     */
    public Timer getScheduledTimer(String pName) {
        for (Timer t : mScheduled.keySet()) {
            // Names default to "Unassigned", so unnamed timers all match that name.
            if (pName.equals(t.getName())) {
                return t;
            }
        }
        return null;
    }

    /**
     * Returns a set of the currently registered timers.
     *
     * @return the set of the currently registered timers
     */
    public Set<Timer> getScheduledTimers() {
        return Collections.unmodifiableSet(mScheduled.keySet());
    }

    /**
     * Returns true if the specified timer is scheduled, i.e. expires when the
     * client calls one if the expire methods.
     *
     * @param pTimer
     *            the timer to test
     * @return true, if the specified timer is scheduled
     */
    public boolean isScheduled(Timer pTimer) {
        // Check that we're using the correct implementation
        if (pTimer instanceof ManualTimer) {
            return mScheduled.containsKey(pTimer);
        }
        return false;
    }

    /**
     * Convenience method that expires the timer that belongs to the specified
     * scheduled object. Calling this method is equivalent to call
     * getScheduledTimer followed by expire(Timer).
     *
     * @param pScheduled
     *            the scheduled object
     */
    public void expire(Scheduled pScheduled) {
        expire(getScheduledTimer(pScheduled));
    }

    /**
     * Convenience method that expires the specified named timer. Calling this
     * method is equivalent to call getScheduledTimer followed by expire(Timer).
     *
     * @param pName
     *            the name of the timer
     */
    public void expire(String pName) {
        expire(getScheduledTimer(pName));
    }

    /**
     * Makes all currently registered timers expire.
     */
    public void expireAll() {
        // Copied first because expire removes and re-puts entries, which would break iteration
        // over the live key set.
        List<Timer> timers = new LinkedList<Timer>(mScheduled.keySet());
        for (Timer timer : timers) {
            expire(timer);
        }
    }

    /**
     * Makes all timers expire and terminate.
     * 
     * Only used for timers only expiring once. Will fail if there is a
     * periodic timer in the list.
     */
    public void expireUntilEmpty() {
        // Single-shot timers leave the map on expiry, so the loop ends unless a callback keeps
        // rescheduling.
        while (mScheduled.keySet().size() > 0) {
            Map.Entry<Timer, Boolean> entry = mScheduled.entrySet().iterator()
                    .next();
            // A periodic entry would be put back on every expiry and the loop would never end, so
            // it fails instead.
            if (entry.getValue() == Boolean.TRUE) {
                throw new IllegalStateException(
                        "expireUntilEmpty: List contains periodic timers");
            }
            expire(entry.getKey());
        }
    }

    /**
     * Makes the specified timer expire by invoking the callback method of the
     * scheduled object associated with the timer. If the timer is a single-
     * shot timer, the timer will automatically be removed from the factory.
     *
     * @param pTimer
     *            the timer to expire
     * @return true, if the timer successfully expired
     */
    public boolean expire(Timer pTimer) {
        if (pTimer instanceof ManualTimer) {
            // Removed before the callback so onTimer can reschedule or cancel the timer itself;
            // a periodic timer is put back before the callback so a cancel there finds it.
            Boolean periodic = mScheduled.remove(pTimer);
            // Null means the timer is not scheduled; expire then returns false and calls nothing,
            // which also covers a null timer.
            if (periodic != null) {
                if (periodic) {
                    // Only periodic timers are put back; a single-shot timer rescheduled inside
                    // onTimer is also kept, because its own put is what remains.
                    mScheduled.put(pTimer, Boolean.TRUE);
                }
                pTimer.getScheduledObject().onTimer(pTimer);
                if (!periodic) {
                    ((ManualTimer) pTimer).setState(TimerState.IDLE);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Called by the singular timer to schedule itself with the timer factory.
     *
     * @param pTimer
     *            the timer to schedule
     * @param pPeriodic
     *            true, if the timer is periodic
     */
    void scheduleTimer(Timer pTimer, boolean pPeriodic) {
        if (pTimer instanceof ManualTimer) {
            // Delays and periods are ignored; the timer only fires when a client calls expire.
            mScheduled.put(pTimer, pPeriodic);
            ((ManualTimer) pTimer).setState(TimerState.PENDING);
        }
    }

    /**
     * Called by the singular timer when it's canceled. This method cancels the
     * timer in the timer factory.
     *
     * @param pTimer the timer to cancel
     */
    void cancelTimer(Timer pTimer) {
        if (pTimer instanceof ManualTimer) {
            // An unscheduled timer keeps its state, so cancelling twice is harmless.
            if (mScheduled.remove(pTimer) != null) {
                ((ManualTimer) pTimer).setState(TimerState.IDLE);
            }
        }
    }

    /**
     * The singular manual timer implementation.
     */
    private class ManualTimer implements Timer {

        /**
         * Returns the state of the timer.
         *
         * @return the state of the timer
         */
        public TimerState getState() {
            return mState;
        }

        /**
         * Sets the state of the timer.
         *
         * @param newState the new timer state
         */
        void setState(TimerState newState) {
            mState = newState;
        }

        /**
         * Constructs a new ManualTimer linked to the specified scheduled object.
         *
         * @param pScheduled
         *            the scheduled object
         */
        public ManualTimer(Scheduled pScheduled) {
            mScheduled = pScheduled;
        }

        /**
         * {@inheritDoc}
         */
        public Scheduled getScheduledObject() {
            return mScheduled;
        }

        /**
         * {@inheritDoc}
         */
        public String getName() {
            return mName;
        }

        /**
         * {@inheritDoc}
         */
        public void setName(String pName) {
            mName = pName;
        }

        /**
         * {@inheritDoc}
         */
        public void schedule(long pDelay) {
            scheduleTimer(this, false);
        }

        /**
         * {@inheritDoc}
         */
        public void schedule(long pDelay, long pPeriod) {
            scheduleTimer(this, true);
        }

        /**
         * {@inheritDoc}
         */
        public void cancel() {
            cancelTimer(this);
        }

        /** The current timer state */
        private TimerState mState = TimerState.IDLE;

        /** The name of the timer */
        private String mName = "Unassigned";

        /** The scheduled object associated with the timer */
        private final Scheduled mScheduled;
    }

    /** The internal scheduled map that is used to keep track of expires. */
    private final Map<Timer, Boolean> mScheduled = new HashMap<Timer, Boolean>();
}
