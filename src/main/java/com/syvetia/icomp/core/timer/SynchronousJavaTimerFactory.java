package com.syvetia.icomp.core.timer;

/**
 * A factory that provides timers based on the Java Timer class.
 *
 * The Java timer used by this factory is created in non-daemon mode.
 *
 * The timer is synchronous, i.e. will call the callback method in the
 * timer context.
 */
public class SynchronousJavaTimerFactory extends AbstractSynchronousTimerFactory {

    /*
     * Implements the createInternalTimer method of the super class.
     */
    protected InternalTimer createInternalTimer() {
        // The callback runs on the Java timer's thread, so callbacks from every timer of this
        // factory run one after another.
        return new JavaInternalTimer();
    }
}
