package com.syvetia.icomp.core.service;

/**
 * <p>
 * Interface for all classes taking actually place in controlling how services
 * are actually used in iComp. Different types of controller may exist, for
 * example for synchronous or asynchronous start/stop of services.
 * </p>
 * <p>
 * A controller is a service itself, which adds some functions that help in
 * controlling the application running state. It may be used in order to
 * cascade the management of services.
 * </p>
 */
public interface ServiceController extends Service {
    /**
     * Start the controller asynchronously, which means that startup may be done
     * later on. The {@link #isStarted()} method can be called in order to ensure
     * that the controller is started.
     */
    @Override
    void start();

    /**
     * Stop the controller and all of its internal working threads and resources.
     */
    @Override
    void stop();

    /**
     * Wait for the controller to stop. If the controller is actually stopped,
     * then the call will return immediately.
     */
    void join();

    /**
     * Wait for the controller to stop for a given time. If the time is reached,
     * then the method will return regardless the status of the controller.
     * 
     * @param pTimeOut the time out in milliseconds
     */
    void join(long pTimeOut);
}
