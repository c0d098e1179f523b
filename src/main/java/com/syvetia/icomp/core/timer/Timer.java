package com.syvetia.icomp.core.timer;

/**
 * A timer that calls a {@link Scheduled} object. This interface does not in
 * any way define the actual implementation.
 */
public interface Timer {

    /**
     * Returns the state of the timer.
     *
     * @return the state of the timer
     */
    TimerState getState();

    /**
     * Schedules a single-shot timer. The timer may be rescheduled from
     * within the call to onTimer.
     *
     * @param pDelay the delay time in milliseconds
     */
    void schedule(long pDelay);

    /**
     * Schedules a periodic timer.
     *
     * @param pDelay the initial delay time in milliseconds before
     * calling back a {@link Scheduled} object
     * @param pPeriod the time in milliseconds that the timer is
     * scheduled to periodically run out
     */
    void schedule(long pDelay, long pPeriod);

    /**
     * Cancel the timer.
     */
    void cancel();

    /**
     * Returns the name of the timer.
     *
     * @return the name of the timer.
     */
    String getName();

    /**
     * Sets the name of the timer. Mostly used for identification purposes
     * when debugging.
     *
     * @param pName The name of the timer.
     */
    void setName(String pName);

    /**
     * Returns the scheduled object associated with the timer.
     *
     * @return scheduled object associated with the timer
     */
    Scheduled getScheduledObject();
}
