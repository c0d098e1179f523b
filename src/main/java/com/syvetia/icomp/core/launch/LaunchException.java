package com.syvetia.icomp.core.launch;

/** Exception thrown by launcher on launch failure. */
public class LaunchException extends Exception {

    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * Create a launch exception.
     *
     * @param pMessage failure message.
     * @param pCause source exception at the origin of the failure.
     */
    public LaunchException(String pMessage, Throwable pCause) {
        // Keeps the cause chained so the original failure's stack trace stays visible from the
        // launch error.
        super(pMessage, pCause);
    }

    /**
     * Create a launch exception.
     *
     * @param pMessage failure message.
     */
    public LaunchException(String pMessage) {
        // No cause is attached; use the two-argument form when wrapping another exception.
        super(pMessage);
    }
}
