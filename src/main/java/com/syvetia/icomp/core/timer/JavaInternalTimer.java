package com.syvetia.icomp.core.timer;

import com.syvetia.icomp.core.util.Logger;

import java.util.TimerTask;

/**
 * A delegate class for the Java timer (to work with the abstract timer
 * factories).
 */
public class JavaInternalTimer implements InternalTimer {

    /**
     * Constructs a new Java internal timer.
     */
    public JavaInternalTimer() {
        LOGGER.info("Java timer %s created.", mJavaTimer.toString());
    }

    /*
     * Creates a new Java TimerTask based on the supplied runnable.
     * @param pRunnable The runnable to use in the task.
     * @return the task.
     */
    public Object createTask(final Runnable pRunnable) {
        return new TimerTask() {
            public void run() {
                // The task only delegates; every TimerTask is bound to the single Java timer
                // created below.
                pRunnable.run();
            }
        };
    }

    /*
     * Schedules a task as a single shot, i.e. running once only.
     * @param pTask The task to schedule.
     * @param pDelay The delay before running task.
     */
    public void schedule(Object pTask, long pDelay) {
        LOGGER.info("Java timer %s scheduled in %d.", mJavaTimer.toString(), pDelay);
        // The Java timer throws if the task was already scheduled or cancelled, or if the delay is
        // negative, so each schedule needs a new task.
        mJavaTimer.schedule((TimerTask)pTask, pDelay);
    }

    /*
     * Schedules a task as a repetitive event, i.e. running multiple times.
     * @param pTask The task to schedule.
     * @param pDelay The delay before running task first time.
     * @param pPeriod The period to wait between repetitions.
     */
    public void schedule(Object pTask, long pDelay, long pPeriod) {
        LOGGER.info("Java timer %s scheduled in %d, repeat every %d.", mJavaTimer.toString(), pDelay, pPeriod);
        // Uses fixed-delay repetition, so a late run pushes back the runs after it.
        mJavaTimer.schedule((TimerTask)pTask, pDelay, pPeriod);
    }

    /*
     * Cancels a task.
     * @param pTask The task to cancel.
     */
    public void cancelTask(Object pTask) {
        LOGGER.info("Java timer %s cancelled.", mJavaTimer.toString());
        ((TimerTask)pTask).cancel();
    }

    /*
     * Cancels the internal timer (including all pending tasks).
     */
    public void dispose() {
        LOGGER.info("Java timer %s disposed.", mJavaTimer.toString());
        // After this the Java timer accepts no more tasks, and its non-daemon thread ends so it no
        // longer holds the JVM open.
        mJavaTimer.cancel();
    }

    /** The Java internal timer. */
    private java.util.Timer mJavaTimer = new java.util.Timer(false);

    /** The static logger. */
    private static final Logger LOGGER = Logger.getLogger(JavaInternalTimer.class);
}
