package com.syvetia.icomp.core.timer;

/**
 * Timer implementation that can be used by timers.
 */
public interface InternalTimer {

    /**
     * Creates a timer task that can be scheduled.
     *
     * @param pRunnable the runnable that the timer task executes
     * @return the timer task
     */
    Object createTask(Runnable pRunnable);

    /**
     * Schedules the timer task as a single-shot.
     *
     * @param pTask the timer task
     * @param pDelay the time delay in millisecond
     */
    void schedule(Object pTask, long pDelay);

    /**
    * Schedules the timer task as a periodic.
    *
    * @param pTask the timer task
    * @param pDelay the delay in millisecond before task is executed first
    * time
    * @param pPeriod the time delay between subsequent executions in
    * milliseconds
    */
    void schedule(Object pTask, long pDelay, long pPeriod);

    /**
     * Cancels the specified timer task.
     *
     * @param pTask the timer task
     */
    void cancelTask(Object pTask);

    /**
     * The timer implementation is disposed.
     */
    void dispose();
}
