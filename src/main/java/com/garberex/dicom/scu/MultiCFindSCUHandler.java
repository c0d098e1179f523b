package com.garberex.dicom.scu;

/**
 * Told of each C-FIND response by its status.
 */
public interface MultiCFindSCUHandler {

	void successResponse(CFindItemResult result);

	/**
	 * Called once for each pending response, that is, for each match.
	 */
	void pendingResponse(CFindItemResult result);

	void failedResponse(CFindItemResult result);

	void cancelledResponse(CFindItemResult result);
}
