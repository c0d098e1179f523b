package com.syvetia.icomp.core.timer;

/**
 * Timer factory interface.
 */
public interface TimerFactory {

    /**
     * Creates a new timer that can be used to call a {@link Scheduled} object.
     *
     * @param pScheduled the scheduled object to call
     * @return the new timer
     */
    Timer create(Scheduled pScheduled);
}
