package com.garberex.dicom.scu;

/**
 * Told of the phases of an SCU.
 */
public interface SCUProgressListener {

	/**
	 * Called at the start and at the end of each phase.
	 */
	void onSCUProgress(SCUProgressEvent event);
}
