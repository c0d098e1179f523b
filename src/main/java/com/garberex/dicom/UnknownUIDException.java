package com.garberex.dicom;

/**
 * Thrown by the toolkit; a checked exception of its own, subclass of no other toolkit exception.
 */
public class UnknownUIDException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The message is the only detail carried; no cause is kept.
     */
    public UnknownUIDException(String message) {
        super(message);
    }
}
