/*
 * Signals that the peer aborted the association; the message embeds the Abort's string form.
 */
package com.garberex.dicom.scu;

import com.garberex.dicom.network.Abort;

/**
 * The peer aborted the association.
 */
public class AbortException extends SCUException {

	private static final long serialVersionUID = 1L;

	public AbortException(Abort abort) {
		super("association aborted: " + abort);
	}
}
