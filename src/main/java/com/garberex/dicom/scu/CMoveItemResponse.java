package com.garberex.dicom.scu;

import com.garberex.dicom.network.DimseStatus;

/**
 * One C-MOVE response: its status and sub-operation counts.
 */
public interface CMoveItemResponse {

	DimseStatus getStatusCode();

	/**
	 * The number of sub-operations completed so far, as this response reports it.
	 */
	int getCompletedSuboperations();

	boolean isPending();

	boolean isLastReponse();
}
