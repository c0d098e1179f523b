package com.garberex.dicom.scu;

import com.garberex.dicom.DicomObject;
import com.garberex.dicom.network.DimseStatus;

/**
 * One C-FIND response: its command, its identifier and its status.
 */
public interface CFindItemResult {

	/**
	 * The identifier dataset carried by this one response.
	 */
	DicomObject getDataset();

	DimseStatus getStatusCode();
}
