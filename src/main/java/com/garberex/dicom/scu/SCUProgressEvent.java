package com.garberex.dicom.scu;

/**
 * The start (code 1) or end (code 2) of a phase of an SCU: 1 connect, 2 send the association
 * request, 3 read its answer, 4 and 5 send and answer a C-ECHO, 6 and 7 release, 9 and 10 C-STORE,
 * 11 and 12 C-FIND, 13 cancel, 14 and 15 C-MOVE.
 */
public class SCUProgressEvent {

	private final int phase;

	private final int code;

	public SCUProgressEvent(int phase, int code) {
		this.phase = phase;
		this.code = code;
	}

	@Override
	public String toString() {
		// Any code other than 1 prints as ended.
		return "SCU phase " + phase + (code == 1 ? " started" : " ended");
	}
}
