/*
 * Logs each C-FIND response with its status code: failures at warn level, and success, pending and
 * cancelled responses at debug level. It keeps no state and collects no matches.
 */
package com.garberex.dicom.scu;

import com.garberex.dicom.Jdt;
import com.garberex.log.JdtLogger;

/**
 * The default C-FIND handler: logs the responses.
 */
public class BasicMultiCFindSCUHandler implements MultiCFindSCUHandler {

	/**
	 * One logger for the class, shared by every instance.
	 */
	private static final JdtLogger logger = Jdt.getJdtLoggerFactory().getJdtLogger(BasicMultiCFindSCUHandler.class);

	public void successResponse(CFindItemResult result) {
		logger.debug("C-FIND succeeded: " + result.getStatusCode());
	}

	public void pendingResponse(CFindItemResult result) {
		logger.debug("C-FIND match: " + result.getStatusCode());
	}

	public void failedResponse(CFindItemResult result) {
		logger.warn("C-FIND failed: " + result.getStatusCode());
	}

	public void cancelledResponse(CFindItemResult result) {
		logger.debug("C-FIND cancelled: " + result.getStatusCode());
	}
}
