package com.garberex.dicom.scu;

/**
 * A failure of an SCU: protocol, association or DICOM error.
 */
public class SCUException extends Exception {

	private static final long serialVersionUID = 1L;

	public SCUException(String message) {
		super(message);
	}

	/**
	 * Wraps a lower-level failure; the message becomes the cause's toString.
	 */
	public SCUException(Throwable cause) {
		super(cause);
	}
}
