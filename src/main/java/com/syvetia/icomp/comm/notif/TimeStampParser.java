package com.syvetia.icomp.comm.notif;

/**
 * Interface for parsers that parse a timestamp from a message body (event-data).
 */
public interface TimeStampParser {
	
	/**
	 * Parse the timestamp (in millis) from a message body given as string.
	 * @param pMessage the message to parse the timestamp
	 * @return The timestamp in milliseconds.
	 */
	long parseTimeStamp(Message pMessage);

}
