package com.garberex.dicom.scu;

/**
 * The pending responses of a C-FIND: the matches.
 */
public interface MultiCFindResult {

	/**
	 * Pending responses only, one for each match.
	 */
	CFindItemResult[] getResults();
}
