package com.garberex.dicom;

/**
 * Thrown by the toolkit; a checked exception of its own, subclass of no other toolkit exception.
 */
public class IllegalValueException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The message is the only detail carried; no cause is kept.
     */
    public IllegalValueException(String message) {
        super(message);
    }
}
