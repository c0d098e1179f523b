/*
 * Signals that the peer rejected the association; the message embeds the Reject's string form.
 */
package com.garberex.dicom.scu;

import com.garberex.dicom.network.Reject;

/**
 * The peer rejected the association.
 */
public class RejectException extends SCUException {

	private static final long serialVersionUID = 1L;

	public RejectException(Reject reject) {
		super("association rejected: " + reject);
	}
}
