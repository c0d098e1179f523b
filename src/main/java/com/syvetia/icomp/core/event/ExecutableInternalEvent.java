package com.syvetia.icomp.core.event;

/**
 * Internal event that carries an executable piece of code. This can be used when a functional call needs to run in a
 * relaxed context on its own time.
 */
public interface ExecutableInternalEvent extends PointToPointEvent {
    /**
     * The target of internal events.
     */
    public static final String PRIVATE_TARGET = "Internal";


    /**
     * Method to execute the contained activity.
     *
     * @throws Exception
     *             Anything that could go wrong during execution.
     */
    void execute() throws Exception;
}
