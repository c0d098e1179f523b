package com.syvetia.icomp.core.promise;

/**
 * The CanceledException is the rejection reason for Promise that have been canceled. This rejection reason can be
 * detected to adapt the behavior on cancellation, or to propagate the cancellation explicitly.
 * <p>
 * The CancelException is a runtime exception that can be thrown for convenience.
 * <p>
 * All cancel exceptions can get a reason. Specific instances can be created to differentiate the new of timeouts. Note
 * that all CanceledException should be checked with isCanceled to know if a cancel has occurred. Timeouts should be
 * checked separately if necessary.
 */
public class CanceledException extends RuntimeException {

    /** Default canceled exception used to cancel futures when no other reason is found. */
    public static final CanceledException DEFAULT_INSTANCE = new CanceledException("Canceled");

    /**
     * Create a new cancel with the given reason.
     *
     * @param pMessage cancel reason.
     */
    public CanceledException(String pMessage) {
        // Unchecked so it can be thrown from lambdas in promise chains without declaring it.
        super(pMessage);
    }

    /**
     * Create a new cancel with the given reason and exception cause.
     *
     * @param pMessage cancel reason.
     * @param pCause cause of cancel action.
     */
    public CanceledException(String pMessage, Throwable pCause) {
        // Keeps the triggering exception as cause while still being recognised as a cancellation
        // by an instanceof check.
        super(pMessage, pCause);
    }
}
