package com.garberex.dicom.scu;

/**
 * The C-STORE response to one item.
 */
public interface CStoreItemResult {

	/**
	 * The raw DIMSE status number; isSuccess gives the verdict on it.
	 */
	int getStatus();

	boolean isSuccess();

	AssociationItem getAssociationItem();
}
