package com.syvetia.icomp.core.service;

/**
 * <p>
 * General interface of any iComp service. This interface must be implemented
 * by any entity that can be started by a service controller, and that may
 * require runtime facilities for its actual start and stop phases. A service
 * controller must invoke the startup and shutdown methods, as long as possible,
 * on all services which introduced in order to start the application.
 * </p>
 * <p>
 * Contrarily to a bean, it returns a {@link Category} category as a mean to
 * classify the service for various purposes.
 * </p>
 */
public interface Service {
    /**
     * <p>
     * The category for service, which accounts for their type and relative
     * specific dependency. This category may be used when starting services
     * to ensure a specific start order of the services depending on their
     * type. Generally speaking, services designed to be passive and to
     * contain no own thread should have a inherent lifecycle to which other
     * services can be subject to. Conversely, services that own their threads
     * can be the last to start and the first to stop.
     * </p>
     * <p>
     * Each service must classify itself as belonging to one category through
     * {@link Service#getCategory()}.
     * </p>
     */
    public enum Category {
        /**
         * A logging facility or a log destination (like a file appender in
         * Log4j).
         */
        LOG,
        /**
         * A factory a tool or engine that is intended to be processing
         * incoming objects and producing an output.
         */
        FACTORY,
        /**
         * An internal queue holding objects being consumed by some service.
         */
        QUEUE,
        /**
         * Any module that own a thread or is active (like a console).
         */
        OUTPUT,
        /**
         * Any module whose dependencies on other modules may be resolved by
         * the injection framework.
         */
        INPUT,
        /**
         * Default value for all otherwise unspecified services: IO services
         * or synchronization source services (like timers, listeners,
         * receivers) depend on external sources that will stop and fail
         * later.
         */
        IO,
        /**
         * These services will generate objects from external sources.
         */
        SYNC_SOURCE
    }

    /**
     * Return the name of the service. Service names are mainly used for
     * logging and to configure external components with the service instance.
     * If the name is null, then such configuration may not be able to take
     * place properly.
     *
     * @return the service name or null if not set.
     */
    String getName();

    /**
     * Gets the category of the service, which is used in some context to
     * determine the lifecycle of the service relatively to other ones
     * at application startup time.
     *
     * @return the category
     */
    Category getCategory();

    /**
     * Start the service. This method will create and start any runtime
     * resources needed for the normal execution of the service. This method
     * must not be called until all dependencies are satisfied through
     * injection.
     */
    void start();

    /**
     * Stop the service and all of the resources that were allocated upon
     * {@link #start()}.
     */
    void stop();

    /**
     * Is the service started ? The default implementation returns the internal
     * status of the start/stop lifecycle, but subclasses may change this
     * status if needed.
     *
     * @return true if started, false if stopped.
     */
    boolean isStarted();

    /**
     * Attach an object that will be notified of any update in the status of
     * the service (i.e. start and stop).
     *
     * @param pListener the listener to attach to the service.
     */
    void addServiceListener(ServiceListener pListener);

    /**
     * Remove a previously added listener from the service.
     *
     * @param pListener the listener to detach from the service.
     */
    void removeServiceListener(ServiceListener pListener);
}
