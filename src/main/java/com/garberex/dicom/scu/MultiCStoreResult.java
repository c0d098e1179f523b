package com.garberex.dicom.scu;

/**
 * The results of storing several items.
 */
public interface MultiCStoreResult {

	/**
	 * One result for each item stored.
	 */
	CStoreItemResult[] getItemResults();
}
