package com.syvetia.icomp.core.timer;

/**
 * A factory that provides timers based on the Java Timer class.
 *
 * The Java timer used by this factory is created in non-daemon mode.
 *
 * The timer is asynchronous, i.e. it places events in an active event queue.
 */
public class AsynchronousJavaTimerFactory extends AbstractAsynchronousTimerFactory {

    /*
     * Implements the createInternalTimer method of the super class.
     */
	protected InternalTimer createInternalTimer() {
        // Each factory start builds a fresh internal timer, and with it its own Java timer thread.
        return new JavaInternalTimer();
	}
}
