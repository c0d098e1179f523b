package com.syvetia.icomp.core.timer;

/**
 * Interface that must be implemented to be able to use a timer.
 */
public interface Scheduled {

    /**
     * Method invoked when the timer expires.
     *
     * @param pTimer the timer that expired.
     */
    void onTimer(Timer pTimer);
}
