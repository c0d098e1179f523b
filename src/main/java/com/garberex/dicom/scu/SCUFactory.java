package com.garberex.dicom.scu;

/**
 * Shared services of the SCUs.
 */
public final class SCUFactory {

	private static int messageID;

	private SCUFactory() {
	}

	/**
	 * @return the next message id, 1 to 65535 and round again
	 */
	public static synchronized int getMessageID() {
		// Starting from 65535, 65535 % 65535 is 0, so the next id is 1 and 0 never occurs.
		messageID = messageID % 0xFFFF + 1;
		return messageID;
	}
}
