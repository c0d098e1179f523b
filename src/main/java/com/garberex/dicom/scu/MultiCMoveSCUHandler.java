package com.garberex.dicom.scu;

/**
 * Told of each C-MOVE response.
 */
public interface MultiCMoveSCUHandler {

	/**
	 * Called for each response, pending ones and the last.
	 */
	void onResponseReceived(CMoveItemResponse response);
}
